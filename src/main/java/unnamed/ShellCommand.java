package unnamed;

import android.os.Build;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs a shell command and parses its output into CommandResults, one per accepted line. The
 * command exists only below the given SDK version; from it on, execute gives no results.
 */
public abstract class ShellCommand {
    private final String command;
    private final int maxSdkVersion;
    private final List<CommandResult> results = new ArrayList<CommandResult>();

    protected ShellCommand(String command, int maxSdkVersion) {
        this.command = command;
        this.maxSdkVersion = maxSdkVersion;
    }

    protected abstract CommandResult createResult();

    /**
     * Reads the current line into the result; false drops the line.
     */
    protected abstract boolean parseResult(TokenReader reader, CommandResult result) throws IOException;

    protected InputStream wrapOutput(InputStream input, Object[] args) {
        return input;
    }

    public void execute(Object... args) throws IOException {
        results.clear();
        if (Build.VERSION.SDK_INT >= maxSdkVersion) {
            return;
        }
        Process process = Runtime.getRuntime().exec(command);
        try {
            TokenReader reader = new TokenReader(wrapOutput(process.getInputStream(), args));
            CommandResult result = createResult();
            while (reader.nextLine()) {
                result.reset();
                if (parseResult(reader, result)) {
                    results.add(result);
                    result = createResult();
                }
            }
        } finally {
            process.destroy();
        }
    }

    public List<CommandResult> getResults() {
        return results;
    }
}
