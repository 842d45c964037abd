/*
 * Title and detail text read from a JSON object. parseJson sets each field only when its key is
 * present and non-null, then returns this.
 */
package com.fentenix.pay.mobile.data;

import org.json.JSONException;
import org.json.JSONObject;

import com.fentenix.pay.mobile.protocol.exception.DataException;

public final class TitleDetail implements java.io.Serializable {

    public String title;
    public String detail;
    

    public final TitleDetail parseJson(JSONObject jsonObject) throws JSONException, DataException {

        // A null object is rejected with DataException rather than leaving both fields unset.
        if(jsonObject==null) throw new DataException("JSONObject is null");
        
        if(!jsonObject.isNull("Title")) 
            title = jsonObject.getString("Title");

        if(!jsonObject.isNull("Detail")) 
            detail = jsonObject.getString("Detail");


        return this;
    }

    @Override
    public final String toString(){

        return "Title:" + title 
            + " Detail:" + detail
            ;
    }
  

}
