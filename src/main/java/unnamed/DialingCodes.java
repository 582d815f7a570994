/*
 * Holds a static table from region-code keys to digit strings, filled once when the class loads
 * and read only through getCallingCode. Keys are mostly two uppercase letters, and lookups match
 * them exactly and case-sensitively. So "US" finds "1" while "us", " US", an absent key or null
 * all return null. Many keys share one value: "US", "CA" and "JM" all map to "1". That means the
 * table cannot be turned around into a unique value-to-key map.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class DialingCodes {
  /**
   * Filled only in the static initializer and never changed afterwards in this class. Class
   * initialization finishes before any thread can call getCallingCode, so every caller sees the
   * full table.
   */
  private static final Map<String, String> callingCodes = new HashMap();

  static {
    // The entries are written in alphabetical key order only for reading; a HashMap keeps no
    // order, and lookup does not depend on it.
    callingCodes.put("AC", "247");
    callingCodes.put("AD", "376");
    callingCodes.put("AE", "971");
    callingCodes.put("AF", "93");
    callingCodes.put("AG", "1");
    callingCodes.put("AI", "1");
    callingCodes.put("AL", "355");
    callingCodes.put("AM", "374");
    callingCodes.put("AO", "244");
    callingCodes.put("AR", "54");
    callingCodes.put("AS", "1");
    callingCodes.put("AT", "43");
    callingCodes.put("AU", "61");
    callingCodes.put("AW", "297");
    // "AX" and "FI" share "358", just as "GB", "GG", "IM" and "JE" share "44"; a value alone does
    // not identify one key.
    callingCodes.put("AX", "358");
    callingCodes.put("AZ", "994");
    callingCodes.put("BA", "387");
    callingCodes.put("BB", "1");
    callingCodes.put("BD", "880");
    callingCodes.put("BE", "32");
    callingCodes.put("BF", "226");
    callingCodes.put("BG", "359");
    callingCodes.put("BH", "973");
    callingCodes.put("BI", "257");
    callingCodes.put("BJ", "229");
    callingCodes.put("BL", "590");
    callingCodes.put("BM", "1");
    callingCodes.put("BN", "673");
    callingCodes.put("BO", "591");
    callingCodes.put("BQ", "599");
    callingCodes.put("BR", "55");
    callingCodes.put("BS", "1");
    callingCodes.put("BT", "975");
    callingCodes.put("BW", "267");
    callingCodes.put("BY", "375");
    callingCodes.put("BZ", "501");
    callingCodes.put("CA", "1");
    callingCodes.put("CC", "61");
    callingCodes.put("CD", "243");
    callingCodes.put("CF", "236");
    callingCodes.put("CG", "242");
    callingCodes.put("CH", "41");
    callingCodes.put("CI", "225");
    callingCodes.put("CK", "682");
    callingCodes.put("CL", "56");
    callingCodes.put("CM", "237");
    callingCodes.put("CN", "86");
    callingCodes.put("CO", "57");
    callingCodes.put("CR", "506");
    callingCodes.put("CU", "53");
    callingCodes.put("CV", "238");
    callingCodes.put("CW", "599");
    callingCodes.put("CX", "61");
    callingCodes.put("CY", "357");
    callingCodes.put("CZ", "420");
    callingCodes.put("DE", "49");
    callingCodes.put("DJ", "253");
    callingCodes.put("DK", "45");
    callingCodes.put("DM", "1");
    callingCodes.put("DO", "1");
    callingCodes.put("DZ", "213");
    callingCodes.put("EC", "593");
    callingCodes.put("EE", "372");
    callingCodes.put("EG", "20");
    callingCodes.put("EH", "212");
    callingCodes.put("ER", "291");
    callingCodes.put("ES", "34");
    callingCodes.put("ET", "251");
    callingCodes.put("FI", "358");
    callingCodes.put("FJ", "679");
    callingCodes.put("FK", "500");
    callingCodes.put("FM", "691");
    callingCodes.put("FO", "298");
    callingCodes.put("FR", "33");
    callingCodes.put("GA", "241");
    callingCodes.put("GB", "44");
    callingCodes.put("GD", "1");
    callingCodes.put("GE", "995");
    callingCodes.put("GF", "594");
    callingCodes.put("GG", "44");
    callingCodes.put("GH", "233");
    callingCodes.put("GI", "350");
    callingCodes.put("GL", "299");
    callingCodes.put("GM", "220");
    callingCodes.put("GN", "224");
    callingCodes.put("GP", "590");
    callingCodes.put("GQ", "240");
    callingCodes.put("GR", "30");
    callingCodes.put("GT", "502");
    callingCodes.put("GU", "1");
    callingCodes.put("GW", "245");
    callingCodes.put("GY", "592");
    callingCodes.put("HK", "852");
    callingCodes.put("HN", "504");
    callingCodes.put("HR", "385");
    callingCodes.put("HT", "509");
    callingCodes.put("HU", "36");
    callingCodes.put("ID", "62");
    callingCodes.put("IE", "353");
    callingCodes.put("IL", "972");
    callingCodes.put("IM", "44");
    callingCodes.put("IN", "91");
    callingCodes.put("IO", "246");
    callingCodes.put("IQ", "964");
    callingCodes.put("IR", "98");
    callingCodes.put("IS", "354");
    callingCodes.put("IT", "39");
    callingCodes.put("JE", "44");
    callingCodes.put("JM", "1");
    callingCodes.put("JO", "962");
    callingCodes.put("JP", "81");
    callingCodes.put("KE", "254");
    callingCodes.put("KG", "996");
    callingCodes.put("KH", "855");
    callingCodes.put("KI", "686");
    callingCodes.put("KM", "269");
    callingCodes.put("KN", "1");
    callingCodes.put("KP", "850");
    callingCodes.put("KR", "82");
    callingCodes.put("KW", "965");
    callingCodes.put("KY", "1");
    // "KZ" and "RU" both map to "7", so a digit prefix can stand for more than one key.
    callingCodes.put("KZ", "7");
    callingCodes.put("LA", "856");
    callingCodes.put("LB", "961");
    callingCodes.put("LC", "1");
    callingCodes.put("LI", "423");
    callingCodes.put("LK", "94");
    callingCodes.put("LR", "231");
    callingCodes.put("LS", "266");
    callingCodes.put("LT", "370");
    callingCodes.put("LU", "352");
    callingCodes.put("LV", "371");
    callingCodes.put("LY", "218");
    callingCodes.put("MA", "212");
    callingCodes.put("MC", "377");
    callingCodes.put("MD", "373");
    callingCodes.put("ME", "382");
    callingCodes.put("MF", "590");
    callingCodes.put("MG", "261");
    callingCodes.put("MH", "692");
    callingCodes.put("MK", "389");
    callingCodes.put("ML", "223");
    callingCodes.put("MM", "95");
    callingCodes.put("MN", "976");
    callingCodes.put("MO", "853");
    callingCodes.put("MP", "1");
    callingCodes.put("MQ", "596");
    callingCodes.put("MR", "222");
    callingCodes.put("MS", "1");
    callingCodes.put("MT", "356");
    callingCodes.put("MU", "230");
    callingCodes.put("MV", "960");
    callingCodes.put("MW", "265");
    callingCodes.put("MX", "52");
    callingCodes.put("MY", "60");
    callingCodes.put("MZ", "258");
    callingCodes.put("NA", "264");
    callingCodes.put("NC", "687");
    callingCodes.put("NE", "227");
    callingCodes.put("NF", "672");
    callingCodes.put("NG", "234");
    callingCodes.put("NI", "505");
    callingCodes.put("NL", "31");
    callingCodes.put("NO", "47");
    callingCodes.put("NP", "977");
    callingCodes.put("NR", "674");
    callingCodes.put("NU", "683");
    callingCodes.put("NZ", "64");
    callingCodes.put("OM", "968");
    callingCodes.put("PA", "507");
    callingCodes.put("PE", "51");
    callingCodes.put("PF", "689");
    callingCodes.put("PG", "675");
    callingCodes.put("PH", "63");
    callingCodes.put("PK", "92");
    callingCodes.put("PL", "48");
    callingCodes.put("PM", "508");
    callingCodes.put("PR", "1");
    callingCodes.put("PS", "970");
    callingCodes.put("PT", "351");
    callingCodes.put("PW", "680");
    callingCodes.put("PY", "595");
    callingCodes.put("QA", "974");
    callingCodes.put("RE", "262");
    callingCodes.put("RO", "40");
    callingCodes.put("RS", "381");
    callingCodes.put("RU", "7");
    callingCodes.put("RW", "250");
    callingCodes.put("SA", "966");
    callingCodes.put("SB", "677");
    callingCodes.put("SC", "248");
    callingCodes.put("SD", "249");
    callingCodes.put("SE", "46");
    callingCodes.put("SG", "65");
    callingCodes.put("SH", "290");
    callingCodes.put("SI", "386");
    callingCodes.put("SJ", "47");
    callingCodes.put("SK", "421");
    callingCodes.put("SL", "232");
    callingCodes.put("SM", "378");
    callingCodes.put("SN", "221");
    callingCodes.put("SO", "252");
    callingCodes.put("SR", "597");
    callingCodes.put("SS", "211");
    callingCodes.put("ST", "239");
    callingCodes.put("SV", "503");
    callingCodes.put("SX", "1");
    callingCodes.put("SY", "963");
    callingCodes.put("SZ", "268");
    // "TA" and "SH" both map to "290".
    callingCodes.put("TA", "290");
    callingCodes.put("TC", "1");
    callingCodes.put("TD", "235");
    callingCodes.put("TG", "228");
    callingCodes.put("TH", "66");
    callingCodes.put("TJ", "992");
    callingCodes.put("TK", "690");
    callingCodes.put("TL", "670");
    callingCodes.put("TM", "993");
    callingCodes.put("TN", "216");
    callingCodes.put("TO", "676");
    callingCodes.put("TR", "90");
    callingCodes.put("TT", "1");
    callingCodes.put("TV", "688");
    callingCodes.put("TW", "886");
    callingCodes.put("TZ", "255");
    callingCodes.put("UA", "380");
    callingCodes.put("UG", "256");
    callingCodes.put("US", "1");
    callingCodes.put("UY", "598");
    callingCodes.put("UZ", "998");
    callingCodes.put("VA", "379");
    callingCodes.put("VC", "1");
    callingCodes.put("VE", "58");
    callingCodes.put("VG", "1");
    callingCodes.put("VI", "1");
    callingCodes.put("VN", "84");
    callingCodes.put("VU", "678");
    callingCodes.put("WF", "681");
    callingCodes.put("WS", "685");
    callingCodes.put("YE", "967");
    callingCodes.put("YT", "262");
    callingCodes.put("ZA", "27");
    callingCodes.put("ZM", "260");
    callingCodes.put("ZW", "263");
    // These puts all use the same key "001". Each put replaces the value stored before it, so once
    // the static block finishes, the table holds only "979" for "001", and getCallingCode("001")
    // returns "979".
    callingCodes.put("001", "800");
    callingCodes.put("001", "808");
    callingCodes.put("001", "870");
    callingCodes.put("001", "878");
    callingCodes.put("001", "881");
    callingCodes.put("001", "882");
    callingCodes.put("001", "883");
    callingCodes.put("001", "888");
    callingCodes.put("001", "979");
  }

  public static String getCallingCode(String regionCode) {
    // Returns null for any key not in the table, so callers must handle null.
    return callingCodes.get(regionCode);
  }
}
