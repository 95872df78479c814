package uk.co.dravevio.android.treesurvey.utils;

import uk.co.dravevio.treesurveycommon.utils.TimerUtil;

/**
 * Am example of how to extend the generic android TimerUtil class to use the Android Logger.. In this case the android Logger has to know the class we call it from
 *
 */
public class AndroidTimerUtil extends TimerUtil<Logger> {
    /**
     * Its simple name becomes the Android log tag for every timing message.
     */
    private Class clazz;


    /*----------------------------------------------------------------------------
            CONSTRUCTORS
     ----------------------------------------------------------------------------*/
    public <T> AndroidTimerUtil(Class<T> _clazz) {
        // No logger object is handed to TimerUtil; every log method below sends its message
        // through Logger instead.
        super(null);
        clazz = _clazz;
    }


    /*----------------------------------------------------------------------------
            LOG METHODS
     ----------------------------------------------------------------------------*/
    @Override
    protected void logDebugTime(String event) {
        Logger.logMessage(Logger.LogLevel.DEBUG, clazz, buildMessage(event));
    }


    @Override
    protected void logErrorTime(String event) {
        Logger.logMessage(Logger.LogLevel.ERROR, clazz, buildMessage(event));
    }


    @Override
    protected void logFatalTime(String event) {
        // Fatal timings are logged at ERROR because LogLevel has no fatal level.
        Logger.logMessage(Logger.LogLevel.ERROR, clazz, buildMessage(event));
    }


    @Override
    protected void logInfoTime(String event) {
        Logger.logMessage(Logger.LogLevel.INFO, clazz, buildMessage(event));
    }


    @Override
    protected void logWarnTime(String event) {
        Logger.logMessage(Logger.LogLevel.WARN, clazz, buildMessage(event));
    }

}
