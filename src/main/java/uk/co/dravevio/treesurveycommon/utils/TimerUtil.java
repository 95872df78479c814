/*
 * Stopwatch base for logging elapsed time. The clock starts at construction, and each print method
 * hands the message to a level-specific hook that subclasses implement against their own logger
 * type T. The two-argument forms restart the clock afterwards, and buildMessage appends the
 * seconds since the last start.
 */
package uk.co.dravevio.treesurveycommon.utils;

public abstract class TimerUtil<T> {
    
    private static final String SECONDS = " seconds";
    protected T log;
    /**
     * Wall-clock milliseconds at construction or at the last reset.
     */
    private long startTime;
    
    public TimerUtil(T log) {
        this.log = log;
        this.startTime = System.currentTimeMillis();
    }
    
    public void debugPrintTime(String message) {
        logDebugTime(message);
    }
    
    public void debugPrintTime(String message, boolean reset) {
        logDebugTime(message);
        // The reset comes after logging, so the logged time covers the interval that is ending.
        reset(reset);
    }
    
    public void infoPrintTime(String message) {
        logInfoTime(message);
    }
    
    public void infoPrintTime(String message, boolean reset) {
        logInfoTime(message);
        reset(reset);
    }
    
    public void warnPrintTime(String message) {
        logWarnTime(message);
    }
    
    public void warnPrintTime(String message, boolean reset) {
        logWarnTime(message);
        reset(reset);
    }
    
    public void fatalPrintTime(String message) {
        logFatalTime(message);
    }
    
    public void fatalPrintTime(String message, boolean reset) {
        logFatalTime(message);
        reset(reset);
    }
    
    public void errorPrintTime(String message) {
        logErrorTime(message);
    }
    
    public void errorPrintTime(String message, boolean reset) {
        logErrorTime(message);
        reset(reset);
    }
    
    abstract protected void logDebugTime(String message);
    
    abstract protected void logInfoTime(String message);
    
    abstract protected void logWarnTime(String message);
    
    abstract protected void logFatalTime(String message);
    
    abstract protected void logErrorTime(String message);
    
    protected String buildMessage(String message) {
        long endTime = System.currentTimeMillis();
        
        return message + formatTime(endTime - startTime);
    }
    
    /**
     * With false the start time stays, so later calls keep measuring from the earlier start.
     */
    private void reset(boolean reset) {
        if (reset) {
            this.startTime = System.currentTimeMillis();
        }
    }
    
    private String formatTime(Long time) {
        // Milliseconds are divided by 1000 as a double, so 1500 ms appends " \t 1.5 seconds" to
        // the message.
        double timeInSeconds = time.doubleValue() / 1000;
        return StringUtils.TAB + (timeInSeconds) + SECONDS;
    }
}
