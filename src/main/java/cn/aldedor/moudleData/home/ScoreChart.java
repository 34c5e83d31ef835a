/*
 * Parses chart data from a map: the "x" array becomes a list of ScoreSummary points and the "y"
 * array becomes string labels. The two are parsed independently, so their lengths are not tied
 * together, and either may be null when its array is missing.
 */
package cn.aldedor.moudleData.home;

import java.util.ArrayList;

import cn.aldedor.value.DataArray;
import cn.aldedor.value.DataMap;

public class ScoreChart{
    public ArrayList<ScoreSummary> items;
    public String[] labels;

    public static ScoreChart parse(DataMap data){
        if(data == null){
            return null;
        }

        ScoreChart chart = new ScoreChart();
        chart.items = parseList(data.getArray("x"));
        chart.labels = parseLabels(data.getArray("y"));

        return chart;
    }


    public static ArrayList<ScoreSummary> parseList(DataArray arx){
        if(arx == null){
            return null;
        }


        ArrayList<ScoreSummary> tmp = new ArrayList<>();
        int size = arx.size();


        for(int i = 0; i < size; i += 1){
            // Null summaries are skipped, so the list can be shorter than the array.
            DataMap item = (DataMap)arx.get(i);
            ScoreSummary summary = ScoreSummary.parse(item);
            if(summary != null){
                tmp.add(summary);
            }
        }

        return tmp;
    }

    public static String[] parseLabels(DataArray ary){
        if(ary == null){
            return null;
        }

        int size = ary.size();
        String[] result = new String[size];

        for(int i = 0; i < size; i += 1){
            // Each label is the element's toString, whatever its type.
            result[i] = ary.get(i).toString();
        }

        return result;
    }
}
