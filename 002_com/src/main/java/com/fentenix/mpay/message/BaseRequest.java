/*
 * Base class for request messages that are turned into a JSON string. It holds the common header
 * fields and fills them with defaults, which the constructors and setters then overwrite. toJson
 * writes those fields and adds a "Body" object only when getJSONObject returns one. getJSONObject
 * returns null here and is visible only inside the package, so same-package subclasses supply the
 * body by overriding it. The JSON builder is transient and is rebuilt after deserialization.
 */
package com.fentenix.mpay.message;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequest implements CommandID ,Serializable{
	private static final long serialVersionUID = 1064766153542759928L;
	   public int CommandID;
	   public int MsgID;
	   public int NodeType;
	   public String NodeID;
	   public String Version;
	   public String TokenID;
	   public int RetCode;
	   public String ErrorMsg;
	   /**
	    * Transient, so it is not serialized; every toJson call on one instance writes into this
	    * same object.
	    */
	   protected transient JSONObject mJsonObject = new JSONObject();
	   
	   public BaseRequest() {
			this.CommandID = 1;
			this.MsgID = 0;
			this.NodeType = 0;
			this.NodeID = "absc";
			this.Version = "3.3.0";
			this.TokenID = "";
			this.RetCode = 0;
			this.ErrorMsg = "";
		}
	   
	   /**
	    * Only the command and message IDs replace the defaults; the node, version and token fields
	    * keep the values of the no-argument constructor.
	    */
	   public BaseRequest(int cmdId, int msgId) {
			this.CommandID = 1;
			this.MsgID = 0;
			this.NodeType = 0;
			this.NodeID = "absc";
			this.Version = "3.3.0";
			this.TokenID = "";
			this.RetCode = 0;
			this.ErrorMsg = "";
			this.CommandID = cmdId;
			this.MsgID = msgId;
		}
	   
	   public BaseRequest(int cmdId, int msgId, int nodeType, String nodeId,
				String tokenId) {
			this.CommandID = 1;
			this.MsgID = 0;
			this.NodeType = 0;
			this.NodeID = "absc";
			this.Version = "3.3.0";
			this.TokenID = "";
			this.RetCode = 0;
			this.ErrorMsg = "";
			this.CommandID = cmdId;
			this.MsgID = msgId;
			this.NodeType = nodeType;
			this.NodeID = nodeId;
			this.TokenID = tokenId;
		}
	   
	   public void setTokenId(String tokenId) {
			this.TokenID = tokenId;
		}

		public void setNodeId(String nodeId) {
			this.NodeID = nodeId;
		}

		public void setMessageId(int msgId) {
			this.MsgID = msgId;
		}
		
		/**
		 * NodeID and TokenID are left out when they are null or "". For example, TokenID "" with
		 * NodeID "n1" gives CommandID, MsgID, NodeType, RetCode, NodeID and Version, plus Body if
		 * getJSONObject returns non-null.
		 */
		public String toJson() throws JSONException{
			mJsonObject.put("CommandID", this.CommandID);
			mJsonObject.put("MsgID", this.MsgID);
			mJsonObject.put("NodeType", this.NodeType);
			mJsonObject.put("RetCode", this.RetCode);
			if ((this.NodeID != null) && (!"".equals(this.NodeID))) {
				mJsonObject.put("NodeID", this.NodeID);
			}
			mJsonObject.put("Version", this.Version);

			if ((this.TokenID != null) && (!"".equals(this.TokenID))) {
				mJsonObject.put("TokenID", this.TokenID);
			}
			JSONObject jso = getJSONObject();
			if (jso != null){
				mJsonObject.put("Body", jso);
			}
			return mJsonObject.toString();
		}
		
		/**
		 * Hook that returns the message body; null means toJson adds no "Body" key.
		 */
		JSONObject getJSONObject()throws JSONException{
			return null;
		}

		/**
		 * Default deserialization leaves the transient mJsonObject null, so it is recreated here
		 * before toJson can put into it.
		 */
		private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
			in.defaultReadObject();
			mJsonObject = new JSONObject();
		}
	  
	  
}
