/*
 * Builds two Column entries, id 0 then id 1, each named from a string resource; the loop index
 * decides which id and label an entry gets.
 */
package unnamed;

import android.content.Context;

import com.galrerel.screenrecorder.R;
import com.galrerel.screenrecorder.model.Column;

import java.util.ArrayList;

public class ColumnList {
    public static ArrayList<Column> buildColumns(Context context) {
        ArrayList <Column> columns = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            Column column = new Column();
            if (i == 0) {
                column.setId(0);
                column.setName(context.getResources().getString(R.string.column_main));
            }
            if (i == 1) {
                column.setId(1);
                column.setName(context.getResources().getString(R.string.column_video));
            }
            columns.add(column);
        }
        return columns;
    }
}
