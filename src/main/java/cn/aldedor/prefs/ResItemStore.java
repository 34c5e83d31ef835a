/*
 * Stores resource items from a DataMap in a private SharedPreferences file, keyed by each item's
 * id with its JSON text as the value. saveResourceItems writes every item, then the '&'-joined id
 * list and ParamEncoder's current version, so a reader can split getItemIds on '&' and fetch each
 * entry with getString. Every setter commits synchronously, and getInstance builds a new wrapper
 * on each call.
 */
package cn.aldedor.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.aldedor.app.baseStruct.MyApplication;
import cn.aldedor.net.params.ParamEncoder;
import cn.aldedor.value.DataArray;
import cn.aldedor.value.DataMap;

public class ResItemStore {


    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private ResItemStore(Context context) {
        prefs = context.getSharedPreferences("settingResItem", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public static ResItemStore getInstance()
    {
        return new ResItemStore(MyApplication.getInstance());
    }

    public String getString(String key){
        return prefs.getString(key,"");
    }

    /**
     * Returns without writing when the map or its "resource" array is null or empty, so the
     * earlier id list and version stay in place.
     */
    public void saveResourceItems(DataMap ctrlData){
        if(ctrlData==null)
            return;
        DataArray items=ctrlData.getArray("resource");
        if(items==null || items.size()<1)
            return;
        StringBuilder sb=new StringBuilder();
        for(int i=0;i<items.size();i++) {
            DataMap m =  (DataMap) items.get(i);
            String itemId = m.getString("item_id");
            sb=sb.append(itemId).append("&");
            String data = m.toJsonString();
            saveItem(itemId,data);
        }
        // At least one "id&" was appended, so the substring only drops the trailing '&': ids "a"
        // and "b" give "a&b".
        if(!TextUtils.isEmpty(sb)){
            setItemIds(sb.substring(0,sb.length()-1).toString());
        }
        String version=ParamEncoder.getInstance().getVersion();
        setVersion(version);
    }

    public void saveItem(String key,String val){
        editor.putString(key,val);
        editor.commit();
    }

    public String getItemIds(){
        return prefs.getString("itemIds","");
    }
    public void setItemIds(String ids){
        editor.putString("itemIds",ids);
        editor.commit();
    }

    public String getVersion(){
        return prefs.getString("version", "");
    }
    public void setVersion(String val){
        editor.putString("version",val);
        editor.commit();
    }
}
