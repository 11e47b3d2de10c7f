package com.wellato.logger.Constants;

/**
 * Persister types by their activation bit.
 */
public enum PersisterType {
    FILE(1),
    CONSOLE(2),
    NETWORK(4);

    private final int persisterTypeValue;

    PersisterType(int persisterTypeValue) {
        this.persisterTypeValue = persisterTypeValue;
    }

    public int getPersisterTypeValue() {
        return persisterTypeValue;
    }

    /**
     * @return the type with this name, or null when none has it
     */
    public static PersisterType getPersisterType(String persisterTypeName) {
        for (PersisterType type : values()) {
            if (type.name().equals(persisterTypeName)) {
                return type;
            }
        }
        return null;
    }
}
