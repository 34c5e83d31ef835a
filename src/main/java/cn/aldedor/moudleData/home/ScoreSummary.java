/*
 * Holds one chart point: score and average as floats, plus the raw "ds" string.
 */
package cn.aldedor.moudleData.home;

import cn.aldedor.value.DataMap;

public class ScoreSummary{
    public float score;
    public float avg;

    public String ds;

    public static ScoreSummary parse(DataMap data){
        if(data == null){
            return null;
        }

        ScoreSummary summary = new ScoreSummary();
        summary.score = toFloat(data.getString("score"));
        summary.avg = toFloat(data.getString("avg"));
        summary.ds = data.getString("ds");

        return summary;
    }

    /**
     * Text that is null or not a number, such as "" or "abc", makes parseFloat throw; this becomes
     * -1 rather than 0.
     */
    private static float toFloat(String str){
        float fl;

        try{
            fl = Float.parseFloat(str);
        }catch(Exception ex){
            fl = -1F;
        }

        return fl;
    }
}
