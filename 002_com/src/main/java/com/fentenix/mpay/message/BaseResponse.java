/*
 * Reads a JSON response into public header fields and keeps the parsed object and its Body, which
 * subclasses read after calling super.parseJson. Every header field except RetCode is transient,
 * so Java serialization keeps only RetCode.
 */
package com.fentenix.mpay.message;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BaseResponse implements CommandID,Serializable{
	private static final long serialVersionUID = -9202709350423042613L;
	  public transient int CommandID;
	  public transient int MsgID;
	  public transient int NodeType;
	  public transient String NodeID;
	  public transient String Version;
	  public transient String TokenID;
	  public transient String ErrorMsg;
	  protected transient  JSONObject mJsonObject;
	  protected transient  JSONObject mBodyJsonObject;
      protected transient  StringBuffer mBuffer;
	  
	  /**
	   * Starts at -1, so a response that omits RetCode does not read as 0, which is the value
	   * SDKQueryMsgResponse treats as success.
	   */
	  public int RetCode;
	    
	  public BaseResponse()
	  {
	    this.NodeID = "";
	    this.Version = "";
	    this.TokenID = "";
	    this.ErrorMsg = "";
	    this.RetCode = -1;
	  }

	  public int getRetCode()
	  {
	    return this.RetCode;
	  }
 
	  public String getErrorMsg()
	  {
	    return this.ErrorMsg;
	  }

	  /**
	     *解析返回报文  
	     * @param resp 字符串类型的报文
	     * @throws Exception 
	     */
	    public void parseJson(String resp) throws Exception {
	        // Null and empty text fail here. Malformed text fails with a JSONException, and text
	        // whose first value is not a JSON object fails at the cast with a ClassCastException.
	        if (resp == null || "".equals(resp)) {
	            throw new Exception("response is null.");
	        }
	        Object json = new JSONTokener(resp).nextValue();
	        mJsonObject = (JSONObject) json;
	        
	        // isNull is true both for a missing key and for an explicit JSON null, so such fields
	        // keep their constructor defaults. A Body that is present but is not an object makes
	        // getJSONObject throw.
	        if (!mJsonObject.isNull("Body")) {
	        	mBodyJsonObject = mJsonObject.getJSONObject("Body");
	        }
	        
	        if (!mJsonObject.isNull("CommandID")) {
	            CommandID = mJsonObject.getInt("CommandID");
	        }
	        
	        if (!mJsonObject.isNull("MsgID")) {
	            MsgID = mJsonObject.getInt("MsgID");
	        }
	        
	        if (!mJsonObject.isNull("NodeType")) {
	            NodeType = mJsonObject.getInt("NodeType");
	        }
	        
	        if (!mJsonObject.isNull("NodeID")) {
	            NodeID = mJsonObject.getString("NodeID");
	        }
	        
	        if (!mJsonObject.isNull("Version")) {
	            Version = mJsonObject.getString("Version");
	        }
	        
	        if (!mJsonObject.isNull("TokenID")) {
	            TokenID = mJsonObject.getString("TokenID");
	        }
	        
	        // getInt also accepts a numeric string such as "0". A value that is not numeric throws
	        // and ends parsing before ErrorMsg is read.
	        if (!mJsonObject.isNull("RetCode")) {
	            RetCode = mJsonObject.getInt("RetCode");
	        }
	        
	        if (!mJsonObject.isNull("ErrorMsg")) {
	            ErrorMsg = mJsonObject.getString("ErrorMsg");
	        }
	    }

	  @Override
	  public String toString()
	  {
	    // A new buffer is built on each call, and ErrorMsg is not included in the text.
	    this.mBuffer = new StringBuffer();
	    this.mBuffer.append("CommandID:" + this.CommandID);
	    this.mBuffer.append(" MsgID:" + this.MsgID);
	    this.mBuffer.append(" NodeType:" + this.NodeType);
	    this.mBuffer.append(" NodeID:" + this.NodeID);
	    this.mBuffer.append(" Version:" + this.Version);
	    this.mBuffer.append(" TokenID:" + this.TokenID);
	    this.mBuffer.append(" RetCode:" + this.RetCode);
	   

	    return this.mBuffer.toString();
	  }
	  
	  /**
	   * Returns null both for a null array and for an empty one, so callers cannot tell the two
	   * apart; otherwise element i of the array becomes element i of the result.
	   */
	  public String[] parseArray(JSONArray items) throws JSONException{
		   if(items == null)
			   return null;
		   int size = items.length();
		   if(size == 0)
			   return null;
		   String[] result = new String[size];
		   for(int i=0;i<size;i++){
			   result[i] = items.getString(i);
		   }
		   return result;
	   }

	    public int getCommandID() {
			return CommandID;
		}

		public void setCommandID(int commandID) {
			CommandID = commandID;
		}

		public int getMsgID() {
			return MsgID;
		}

		public void setMsgID(int msgID) {
			MsgID = msgID;
		}

		public int getNodeType() {
			return NodeType;
		}

		public void setNodeType(int nodeType) {
			NodeType = nodeType;
		}

		public String getNodeID() {
			return NodeID;
		}

		public void setNodeID(String nodeID) {
			NodeID = nodeID;
		}

		public String getVersion() {
			return Version;
		}

		public void setVersion(String version) {
			Version = version;
		}

		public String getTokenID() {
			return TokenID;
		}

		public void setTokenID(String tokenID) {
			TokenID = tokenID;
		}

		public void setErrorMsg(String errorMsg) {
			ErrorMsg = errorMsg;
		}

		public void setRetCode(int retCode) {
			RetCode = retCode;
		}
	  
}
