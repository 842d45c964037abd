/*
 * Parses a response whose Body carries the version, Md5, gprsurl, wifiurl, filesize and seq
 * fields, after BaseResponse has read the header.
 */
package com.fentenix.mpay.message;

public class SDKQueryMsgResponse extends BaseResponse{

	  private static final long serialVersionUID = -2547903765236554992L;
	  public String version;
	  public String Md5;
	  public String gprsurl;
	  public String wifiurl;
	  public String filesize;
	  public int seq;


	public SDKQueryMsgResponse() {
		this.CommandID = 33793;
	}

	/**
    对响应报文的BODY部分进行解析
	 */
@Override
public void parseJson(String resp) throws Exception{
		super.parseJson(resp);
		
		// 判断返回码来解析特有域
		if (RetCode == 0) {
			
			// Body fields are read only when RetCode is 0, and then a missing Body throws. For any
			// other code they stay null and seq stays 0.
			if (mBodyJsonObject == null) {
				throw new Exception("body is null");
			}
			if(!mBodyJsonObject.isNull("version")){
				this.version = mBodyJsonObject.getString("version");
			}
			if(!mBodyJsonObject.isNull("Md5")){
				this.Md5 = mBodyJsonObject.getString("Md5");
			}
			if(!mBodyJsonObject.isNull("gprsurl")){
				this.gprsurl = mBodyJsonObject.getString("gprsurl");
			}
			if(!mBodyJsonObject.isNull("wifiurl")){
				this.wifiurl = mBodyJsonObject.getString("wifiurl");
			}
			if(!mBodyJsonObject.isNull("filesize")){
				this.filesize = mBodyJsonObject.getString("filesize");
			}
			if(!mBodyJsonObject.isNull("seq")){
				// HttpPkg.checkBodySign adds 1 to this value when it checks the sign.
				this.seq = mBodyJsonObject.getInt("seq");
			}
		}
	}
}
