package unnamed;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;

/**
 * Runs "ps -p -P" and turns each output row into a ProcessInfo. Rows whose name contains "zygote"
 * are always kept and their pids collected. Other rows are kept only in the fg state and, when a
 * name filter is set, only if named in it.
 */
public class ListProcessesCommand extends ShellCommand {
    private Set<Integer> zygotePids = new HashSet<Integer>();
    private Set<String> processNames = null;
    
    private int attempts = 0;
    private int cooldown = 0;

    @Override
    protected CommandResult createResult() {
        return createProcessInfo();
    }


    @Override
    protected boolean parseResult(TokenReader reader, CommandResult result)
            throws IOException {
        return parseRow(reader, (ProcessInfo) result);
    }
    
    public ListProcessesCommand() {
        super("ps -p -P", 24);
    }
    
    /**
     * Null turns name filtering off. The set is held by reference.
     */
    public void setProcessNames(Set<String> processNames) {
        this.processNames = processNames;
    }
    
    protected ProcessInfo createProcessInfo() {
        return new ProcessInfo();
    }
    
    @Override
    public void execute(Object... args) throws IOException {
        // Cleared on every run so getZygotePids reflects only the latest output.
        zygotePids.clear();
        super.execute(args);
    }

    @Override
    protected InputStream wrapOutput(InputStream input, Object[] args) {
        // Logs the raw output for the first three runs while type 2 is enabled. On other calls
        // cooldown counts up to 60, and the call after that resets both counters so logging can
        // start again.
        if( LogDispatcher.isTypeEnabled(2) &&
            attempts < 3) {
            attempts++;
            
            // log the raw 'ps' output for the first few runs
            ByteArrayOutputStream stdout = new ByteArrayOutputStream();
            try {
                IoUtils.copy(input, stdout);
            } catch (IOException e) {
                ErrorLogger.logWarning(getClass().getSimpleName(), e);
                return input;
            }
            byte[] bytes = stdout.toByteArray();
            ByteArrayInputStream buffered = new ByteArrayInputStream(bytes);

            BufferedReader r = new BufferedReader( new InputStreamReader(buffered));
            try {
                String line;
                LogDispatcher.debug(2, "ListProcessesCommand", "execute: ps -p -P");
                for(line = r.readLine(); line != null; line = r.readLine())
                    LogDispatcher.debug(2, "ListProcessesCommand", "execute: result = ["+line+"]");
            } catch (IOException e) {
                ErrorLogger.logWarning(getClass().getSimpleName(), e);
            }
            // The logging loop read the buffer to its end. reset rewinds it to offset 0 so the
            // parser still gets every byte.
            buffered.reset();
            input = buffered;
        }
        else if(cooldown < 60)
            cooldown++;
        else {
            // allow logging the raw output again
            cooldown = 0;
            attempts = 0;
        }
        return input;
    }

    public Set<Integer> getZygotePids() {
        return zygotePids;
    }

    protected boolean parseRow(TokenReader reader, ProcessInfo info)
            throws IOException {
        // skip the header line
        if(reader.getLineNumber() == 1)
            return false;

        if(!reader.hasNextToken())
            return false;

        // pid
        Object value = reader.readToken( TokenReader.TokenType.INTEGER );
        if(value == null)
            return false;
        info.setPid( (Integer) value);

        // parent pid
        value = reader.readToken( TokenReader.TokenType.INTEGER );
        if(value == null)
            return false;
        info.setPpid( (Integer) value);

        if( !reader.hasNextToken())
            return false;

        // nice value
        value = reader.readToken( TokenReader.TokenType.INTEGER );
        if(value == null)
            return false;
        info.setNice( (Integer) value);

        // priority
        value = reader.readToken( TokenReader.TokenType.INTEGER );
        if(value == null)
            return false;
        info.setPriority( (Integer) value);

        for(int i = 0; i < 3; i++)
            if(!reader.hasNextToken())
                return false;

        // scheduling state (fg / bg)
        value = reader.readToken( TokenReader.TokenType.STRING );
        if(value == null)
            return false;
        info.setState(this.parseState(value));
        if(info.getState() != ProcessInfo.ProcessState.none)
            if(!reader.hasNextToken())
                return false;

        if(!reader.hasNextToken())
            return false;

        if(!reader.hasNextToken())
            return false;

        // command name
        value = reader.readToken( TokenReader.TokenType.STRING );
        if(value == null)
            return false;

        String name = (String) value;
        // Zygote rows bypass both the fg check and the name filter.
        boolean isZygote = name.contains("zygote");
        if(isZygote)
            this.zygotePids.add(info.getPid());
        else if(info.getState() != ProcessInfo.ProcessState.fg)
            return false;
        
        // Drops a ":suffix", so "app:remote" becomes "app". A name that starts with ':' stays
        // whole because i must be above 0.
        int i = name.indexOf(':');
        if(i > 0)
            name = name.substring(0, i);
        
        if(!isZygote && processNames != null && !processNames.contains(name))
            return false;
        
        info.setName(name);
        return true;
    }

    /**
     * Exact, case-sensitive match on the enum name. Any unrecognised text gives none.
     */
    private ProcessInfo.ProcessState parseState(Object value) {
        for(ProcessInfo.ProcessState state: ProcessInfo.ProcessState.values())
            if(state.name().equals(value))
                return state;
        return ProcessInfo.ProcessState.none;
    }

}
