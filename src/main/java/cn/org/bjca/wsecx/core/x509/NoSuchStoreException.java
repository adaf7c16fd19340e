package cn.org.bjca.wsecx.core.x509;

/**
 * This is a checked exception, so callers must catch or declare it.
 */
public class NoSuchStoreException    extends Exception
{
    /**
     * Instantiates a new no such store exception.
     * 
     * @param message the message
     */
    public NoSuchStoreException(
            String    message)
        {
            super(message);
        }
}
