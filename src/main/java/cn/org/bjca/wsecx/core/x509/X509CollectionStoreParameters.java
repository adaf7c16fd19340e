/*
 * Holds a non-null collection as store parameters: the constructor rejects null, getCollection
 * hands out a fresh ArrayList copy of the elements, and clone builds a second wrapper around the
 * same collection.
 */
package cn.org.bjca.wsecx.core.x509;

import java.util.ArrayList;
import java.util.Collection;

public class X509CollectionStoreParameters
    implements X509StoreParameters
{
    private Collection collection;

    public X509CollectionStoreParameters(
        Collection  collection)
    {
        if (collection == null)
        {
            throw new NullPointerException("collection cannot be null");
        }
        
        this.collection = collection;
    }

    public Object clone()
    {
        // The new wrapper shares this collection reference, so changes to the underlying
        // collection show through both.
        return new X509CollectionStoreParameters(collection);
    }

    /**
     * Returns the collection.
     *
     * @return the collection
     */
    public Collection getCollection()
    {
        // Each call builds a new list, so callers can modify the result without touching the held
        // collection.
        return new ArrayList(collection);
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();

        sb.append("X509CollectionStoreParameters: [\n");
        sb.append("  collection: " + collection + "\n");
        sb.append("]");

        return sb.toString();
    }
}
