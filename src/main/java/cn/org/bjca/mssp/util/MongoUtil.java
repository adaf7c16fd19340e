/*
 * Stores and looks up JSON documents in a MongoDB collection, using connection settings held in
 * static fields. init must run first, because both data methods read host, port, database name and
 * credentials from those fields. Each call opens its own connection, authenticates, works on the
 * named collection and closes the connection before returning.
 */
package cn.org.bjca.mssp.util;

import com.mongodb.BasicDBObject;
import com.mongodb.CommandResult;
import com.mongodb.DB;
import com.mongodb.DBCollection;
import com.mongodb.DBObject;
import com.mongodb.Mongo;
import com.mongodb.WriteResult;
import com.mongodb.util.JSON;

import java.net.UnknownHostException;
import java.util.Properties;

public class MongoUtil {
	
	  private static String host;
      private static int port;
      private static String dbname;
      private static String user;
      private static String password;
      
      /**
  * 设置连接参数：host、port、dbname、user、password，每次调用前须先设置
  * @param config
  */
      public static void init(Properties config) {
            host = config.getProperty("host");
            // parseInt throws NumberFormatException when the port property is absent or not a
            // number, and the remaining fields then keep their previous values.
            port = Integer.parseInt(config.getProperty("port"));
            dbname = config.getProperty("dbname");
            user = config.getProperty("user");
            password = config.getProperty("password");
      }
      
      /**
  * 保存微信端记录信息，异常则向上层抛出
  * @param collectionName
  * @param json
  */
      public static void saveWeiXinMessage(String collectionName, String json) {
        try {
            Mongo mongo = new Mongo(host,port);
            DB db = mongo.getDB(dbname);
            db.authenticate(user, password.toCharArray());
            DBCollection collection = db.getCollection(collectionName);
            
            DBObject dbObject = (DBObject) JSON.parse(json);
            // save inserts a document that has no _id and replaces the stored one when it does.
            WriteResult result = collection.save(dbObject);
            mongo.close();
            CommandResult cmd = result.getLastError();
            if(cmd.ok())
            {
                  return;
            }
            else
            {
                  throw new Exception("save to mongodb error,errcode="+cmd.getErrorMessage());
            }
        } catch (Throwable t) {
            // Every failure, including the one thrown just above, reaches the caller unwrapped
            // through rethrow.
            throw rethrow(t);
        }
      }
      
      
      public static String getMessage(String collectionName, String field, String value ) throws UnknownHostException {
    	  Mongo mongo = new Mongo(host,port);
          DB db = mongo.getDB(dbname);
          db.authenticate(user, password.toCharArray());
          DBCollection collection = db.getCollection(collectionName);
          
          BasicDBObject query = new BasicDBObject();
          query.put(field, value);
          
          // findOne gives the first document whose field equals value, or null; a match is
          // returned as its JSON text.
          DBObject found = collection.findOne(query);
          mongo.close();
          return found == null ? null : found.toString();
      }

      // 将受检异常原样抛出，无需在方法签名中声明
      @SuppressWarnings("unchecked")
      private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
      }

}
