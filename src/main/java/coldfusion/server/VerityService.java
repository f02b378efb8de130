/*
 * Service contract for search collections: it reports a collection directory and document count,
 * returns per-collection details as a Map, and registers collections by name, path and language.
 */
package coldfusion.server;

import java.util.Map;

public abstract interface VerityService
  extends Service
{
  public abstract String getCollectiondir();
  
  public abstract long getDocumentCount();
  
  public abstract Map getCollectionInfo(String collectionName);
  
  public abstract void registerCollection(String collectionName, String path, String language);
}
