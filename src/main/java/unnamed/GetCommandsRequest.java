/*
 * Fetches pending commands with a GET and turns each JSON entry into a typed command object.
 * parseCommands checks the reply, then calls parseCommand for every element of the data array.
 * parseCommand reads the common ID and session list, picks a command class by name and falls back
 * to UnknownCommand for names it does not recognize. Take-a-break commands carry structured
 * parameters and are decoded by parseTakeABreakCommand.
 */
package unnamed;

import com.fenvarex.shared.http.exceptions.LHWebException;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCommandsRequest extends ClientRequest
{
    @Override
    protected Object parseResponse(InputStream input) throws Exception{
        return parseCommands(input);
    }

    public GetCommandsRequest(String authToken, String deviceUid)
    {
        super(authToken, deviceUid);
    }

    @Override
    protected HttpsURLConnection openConnection(String createUrl)
        throws Exception
    {
        return openGet(createUrl);
    }

    @Override
    protected String getUrl()
        throws LHWebException
    {
        return "api/client/v1/commands/get";
    }

    protected List<Command> parseCommands(InputStream input)
        throws Exception
    {
        // The response check runs before data is read; a missing data array throws a
        // JSONException.
        JSONObject json = parseJson(input);
        checkResponseCode(json);
        JSONArray jsonCommands = json.getJSONArray("data");
        int commandCount = jsonCommands.length();
        // The result keeps server order; an empty data array yields an empty list, not null.
        List<Command> commands = new ArrayList<>();
        for(int i = 0; i < commandCount; ++i) {
            Command command = parseCommand(jsonCommands.getJSONObject(i));
            if(command != null)
                commands.add(command);
        }

        return commands;
    }

    private Command parseCommand(JSONObject jsonCommand)
        throws JSONException
    {
        // name and commandId are required: getString and getLong throw JSONException if either is
        // missing, and because nothing catches it, the whole list is lost.
        String commandName = jsonCommand.getString("name");
        long commandId = jsonCommand.getLong("commandId");
        List<Long> allowedSessionIds = new ArrayList<>();
        // Session IDs are read as text and parsed into a JSONArray; an absent field defaults to
        // "[]" and so gives an empty list.
        String jsonParamsText = jsonCommand.optString("sessionIds", "[]");
        JSONArray jsonAllowedSessionIds = new JSONArray(jsonParamsText);
        int count = jsonAllowedSessionIds.length();
        for(int i = 0; i < count; ++i) {
            allowedSessionIds.add(jsonAllowedSessionIds.getLong(i));
        }

        Command command = null;
        if("killApplication".equals(commandName)) {
            // parameters holds the application ID as text; a non-numeric value throws
            // NumberFormatException, e.g. "42" gives 42 but "abc" fails.
            String paramsText = jsonCommand.getString("parameters");
            long appId = Long.parseLong(paramsText);
            command = new KillApplicationCommand2(commandId, appId, allowedSessionIds);
        } else if("killBrowser".equals(commandName)) {
            command = new KillBrowserCommand(commandId, allowedSessionIds);
        } else if("logout".equals(commandName)) {
            command = new LogoutCommand(commandId, allowedSessionIds);
        } else if("takeABreak".equals(commandName)) {
            command = parseTakeABreakCommand(commandId, allowedSessionIds, jsonCommand);
        } else if("unbreak".equals(commandName)) {
            command = new UnbreakCommand(commandId, allowedSessionIds);
        } else if("exitAdminMode".equals(commandName)) {
            command = new ExitAdminModeCommand(commandId, allowedSessionIds);
        } else if("linkedToParent".equals(commandName)) {
            command = new LinkedToParentCommand(commandId, allowedSessionIds);
        } else if("proReportEnabled".equals(commandName)) {
            command = new ProReportEnabledCommand(commandId, allowedSessionIds);
        } else if("enhancedLockChanged".equals(commandName)) {
            command = new EnhancedLockChangedCommand(commandId, allowedSessionIds);
        } else if("switchDebugMode".equals(commandName)) {
            // Boolean.parseBoolean yields true only for "true" in any letter case; any other text,
            // such as "1" or "yes", yields false.
            String paramsText = jsonCommand.getString("parameters");
            boolean mode = Boolean.parseBoolean(paramsText);
            command = new SwitchDebugModeCommand(commandId, allowedSessionIds, mode);
        } else if("immSendDebugLogs".equals(commandName)) {
            command = new ImmSendDebugLogsCommand(commandId, allowedSessionIds);
        } else if("switchDebugLogsSendWifiRequired".equals(commandName)) {
            String paramsText = jsonCommand.getString("parameters");
            boolean sendLogsWifiRequired = Boolean.parseBoolean(paramsText);
            command = new SwitchDebugLogsSendWifiRequiredCommand(commandId, allowedSessionIds, sendLogsWifiRequired);
        } else if("resetPasscode".equals(commandName)) {
            command = new ResetPasscodeCommand(commandId, allowedSessionIds);
        }

        // Unrecognized names, e.g. "foo", still yield a command that carries the ID and session
        // list, so the entry is not dropped.
        if(command == null)
            command = new UnknownCommand(commandId, allowedSessionIds);

        return command;
    }

    private TakeABreakCommand parseTakeABreakCommand(long commandId, List<Long> allowedSessionIds, JSONObject jsonCommand)
        throws JSONException
    {
        // parameters is itself a JSON object encoded as a string, e.g.
        // {"duration":15,"type":"..."}, so it is parsed a second time.
        String paramsText = jsonCommand.getString("parameters");
        JSONObject jsonParams = new JSONObject(paramsText);
        long durationMinutes = jsonParams.getLong("duration");
        String type = jsonParams.getString("type");
        // The type key is upper-cased with Locale.ROOT before lookup, so the conversion does not
        // depend on the device locale.
        UsageRestriction breakType = UsageRestriction.fromTypeKey(type.toUpperCase(Locale.ROOT));
        // An absent message defaults to the empty string, which is then passed to setTypeName.
        String reason = jsonParams.optString("message", "");
        breakType.setTypeName(reason);
        return new TakeABreakCommand(commandId, durationMinutes, breakType, allowedSessionIds);
    }

    @Override
    protected InputStream getBody()
        throws Exception
    {
        return null;
    }

}
