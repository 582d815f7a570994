#!/usr/bin/env bash
# The Android part of the Maven build (run by exec-maven-plugin in generate-sources, from the project root):
#  1. lays out target/src: src/main/java and stubs/ less the files build/excluded-sources.txt leaves out;
#  2. unpacks the AARs that maven-dependency-plugin copied to target/aar/{main,test} and puts their classes
#     on the class paths (target/classes, or target/test-classes for test-only AARs);
#  3. links src/main/AndroidManifest.xml and src/main/res with the AARs' resources with Debian's aapt
#     against framework-res.apk, writing the resource package Robolectric reads (target/app.ap_),
#     the app's R and one R for each library package that reads its own R;
#  4. writes Robolectric's test_config.properties.
set -euo pipefail
T=target
APP_PACKAGE=com.fenvarex.appdetox.dinnertimeplus
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# 1. sources
rm -rf "$T/src"; mkdir -p "$T/src"
excluded=$(sed -e 's/#.*//' -e 's/[[:space:]]*$//' build/excluded-sources.txt | grep -v '^$' || true)
for root in src/main/java stubs; do
  [ -d "$root" ] || continue
  (cd "$root" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||') | while read -r f; do
    grep -qxF "$root/$f" <<<"$excluded" && continue
    mkdir -p "$T/src/$(dirname "$f")"
    ln -f "$root/$f" "$T/src/$f" 2>/dev/null || cp "$root/$f" "$T/src/$f"
  done
done

# 2. AARs
mkdir -p "$T/classes" "$T/test-classes" "$T/aars"
unpack() { # aar, class dir
  local name dir; name=$(basename "$1" .aar); dir="$T/aars/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"; unzip -qo "$1" -d "$dir"
  fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qqo "$jar" -x 'META-INF/*' -d "$2"
  done
  true
}
resdirs=()
for aar in "$T"/aar/main/*.aar; do
  unpack "$aar" "$T/classes"
  d="$T/aars/$(basename "$aar" .aar)"
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && resdirs+=(-S "$d/res")
done
for aar in "$T"/aar/test/*.aar; do
  [ -f "$T/aar/main/$(basename "$aar")" ] || unpack "$aar" "$T/test-classes"
done

# 3. resources and R
R="$T/generated-sources/r"; rm -rf "$R"; mkdir -p "$R" "$T/r-txt"
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" -J "$R" -F "$T/app.ap_" --output-text-symbols "$T/r-txt"
for d in "$T"/aars/*/; do
  [ -f "$d/R.txt" ] && [ -s "$d/R.txt" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && [ "$pkg" != "$APP_PACKAGE" ] || continue
  [ -f "$R/${pkg//.//}/R.java" ] && continue
  mkdir -p "$R/${pkg//.//}"
  # the library's own symbols, with the values the app's R gives them
  awk -v pkg="$pkg" '
    NR == FNR { key = $2 " " $3; $1 = $2 = $3 = ""; val[key] = substr($0, 4); next }
    { key = $2 " " $3; if (key in val && !(key in seen)) { seen[key] = 1; type[$2] = 1; line[$2] = line[$2] \
        "    public static " ($1 == "int[]" ? "int[] " : "int ") $3 " = " val[key] ";\n" } }
    END {
      print "package " pkg ";\npublic final class R {"
      for (t in type) print "  public static final class " t " {\n" line[t] "  }"
      print "}"
    }' "$T/r-txt/R.txt" "$d/R.txt" > "$R/${pkg//.//}/R.java"
done

# 4. Robolectric
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$PWD/$T/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=$APP_PACKAGE
EOF

# 5. the certificate of the stand-in server (stubs/standin): made once, trusted by the test JVM (pom: surefire argLine)
if [ ! -f "$T/standin-server.p12" ]; then
  keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
    -ext SAN=ip:127.0.0.1,dns:localhost -storetype PKCS12 -keystore "$T/standin-server.p12" \
    -storepass standin -keypass standin >/dev/null 2>&1
fi
