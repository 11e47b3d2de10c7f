/*
 * Entry point that wires the logging pipeline. The constructor builds an accumulator and a
 * processor from a default config and registers the accumulator as the processor's sink. A logged
 * statement then goes from the processor to the accumulator and on to the active persistors.
 * setConfig takes effect only when the config has its override flag set. It then updates the
 * accumulator's limits, the static time and app settings, the level, and the persistors to enable.
 * Persistors are shared instances taken from PersistorFactory, and enabling, disabling, adding or
 * removing one changes the accumulator's list.
 */
package com.wellato.logger.engine;

import com.wellato.logger.Constants.LogLevel;
import com.wellato.logger.UserHelperClasses.IPersistor;
import com.wellato.logger.UserHelperClasses.LogListener;
import com.wellato.logger.UserHelperClasses.LoggerConfig;
import com.wellato.logger.error.KonyException;
import com.wellato.logger.helpers.DateFormatValidator;
import com.wellato.logger.helpers.LoggerSettings;
import com.wellato.logger.helpers.LogUtils;
import com.wellato.logger.network.NetworkConfig;
import com.wellato.logger.persistence.Persistor;

import java.util.ArrayList;

public final class LoggerEngine {
	
    private LogAccumulator accumulator = null;
	private LogProcessor processor = null;
    private LoggerConfig config = new LoggerConfig();
    public LoggerEngine() {

        try {
			// If construction throws, the exception is only logged and the fields can stay null.
			// log and checkAccumulatorSet then report that later as codes 5 and 4.
			accumulator = new LogAccumulator(config);
            processor = new LogProcessor(config);
            processor.addSink(accumulator);
		} catch (KonyException kException) {
			LogUtils.logException(kException);
		}
	}

	private void applyConfig(LoggerConfig config) throws KonyException {
        this.config = config;
        // Limits are applied before the other settings. A null getter inside the config leaves
        // each setting unchanged.
        accumulator.applyConfig(config);

        applyTimeSettings(config);
        applyAppInfo(config);
        applyLogLevel( config );
        applyPersisters(config);
	}

    private void applyAppInfo( LoggerConfig config ) {
        if ( config == null) {
            return;
        }

        if ( config.getAppID() != null ) {
            LoggerSettings.setAppName(config.getAppID());
        }

        if ( config.getAppVersion() != null ) {
            LoggerSettings.setAppVersion(config.getAppVersion());
        }

        if ( config.getSessionID() != null ) {
            LoggerSettings.setSessionId( config.getSessionID());
        }
    }

    private void applyTimeSettings(LoggerConfig config) {
        if ( config == null ) {
            return;
        }

        if ( config.getTimeZone() != null) {
            LoggerSettings.setTimeZonePreference(config.getTimeZone());
        }

        // A format is stored only if DateFormatValidator accepts it; a rejected format keeps the
        // previous one.
        if ( config.getTimeFormat() != null && DateFormatValidator.isValidDateFormat(config.getTimeFormat()) ) {
            LoggerSettings.setTimestampFormat(config.getTimeFormat());
        }
    }

	private void applyLogLevel(LoggerConfig config) {
        if ( config != null ) {
            if ( config.getLogLevel() != null) {
                setLogLevel(config.getLogLevel());
            }
        }
    }

    private void applyPersisters( LoggerConfig config) {

        try {
            if (config != null) {
                // Enable all requested persisters
                if (config.getActivatedPersistorList() != null) {
                    // This only enables the persistors in the mask; persistors already active and
                    // not in the mask stay active.
                    enablePersistors(config.getActivatedPersistorList().intValue());
                }
            }
        }catch(Exception exception){
            // Errors are printed and swallowed, so a bad persistor setting does not make setConfig
            // fail after the other settings were applied.
            exception.printStackTrace();
        }

    }

    private void addPersisters(ArrayList<Persistor> listOfPersistors) {
		
		accumulator.addPersisters(listOfPersistors);
	}

	private void removePersisters(ArrayList<Persistor> listOfPersisters) {

        accumulator.removePersisters(listOfPersisters);
    }
	
	private void checkAccumulatorSet(String message) throws KonyException {

		if (accumulator == null) {
			LogUtils.throwLoggerException(4, message);
		}
	}

    public void setConfig(LoggerConfig config)throws KonyException {

        if ( config != null) {
            // A config without the override flag is ignored entirely, including its limits and
            // level.
            if ( config.isOverrideConfig() ) {
                applyConfig( config );
            }
        }
    }
	
	public void setClaimsToken(String claimsToken) {
        NetworkConfig.setAuthorization(claimsToken);
	}

	public void log(LogStatement statement) throws KonyException {

        if ( processor != null ) {
            processor.process(statement);
        } else {
            throw new KonyException(5,"[LoggerEngine][processLogStatement]" );
        }
	}

	public void addPersistor(IPersistor persister) throws KonyException{
        LogUtils.logWithTag("Logger","Adding Persister in LoggerEngine");
		checkAccumulatorSet("Add Persister Called before Setting LogAccumulator");
		// The custom persistor goes to PersistorFactory, which attaches it to the shared instance
		// for its type. Nothing is added to the accumulator here; that instance takes part only
		// once its type is enabled.
		PersistorFactory.addPersistor(persister);

	}

	public void flush() throws KonyException{
		checkAccumulatorSet("Flush Called before Setting LogAccumulator");
		accumulator.flush();
	}

    public void setLogLevel(LogLevel level) {
        processor.setLogLevel(level);
    }

    public int getLogLevel() {
        return processor.getLogLevel();
    }

    public void enablePersistors(int persisterType){
        // bit 1 selects the file system persistor
        if(((byte) persisterType & 1) == 1){
            LogUtils.createLogDirectory(LogUtils.getLogFolder());
        }
        addPersisters(PersistorFactory.getPersistors(persisterType));
    }

    public void disablePersistors(int persisterType) {
		// The factory returns the same shared instances that enabling added, so those exact
		// objects are removed.
		removePersisters(PersistorFactory.getPersistors(persisterType));
	}

	public void addObjectPersistor(Object object) {
        addPersisters(PersistorFactory.getObjectPersistors(object));
	}

	public void removeObjectPersistor() {
		// Passing null clears the callback on the shared instance and returns that instance, which
		// is then removed from the accumulator.
		removePersisters(PersistorFactory.getObjectPersistors(null));
	}

	public void addListener(LogListener listener) {
        addPersisters(PersistorFactory.getListenerPersistors(listener));
	}

	public void removeListener() {
        // Passing null clears the listener on the shared instance before it is removed.
        removePersisters(PersistorFactory.getListenerPersistors(null));

    }
}
