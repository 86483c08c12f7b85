/*
 * Carries one list row. It holds an int type tag and, as its data, either a map or a list of maps,
 * depending on which constructor was used.
 */
package com.galvoto.lightning.item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListViewItem {
    public HashMap<String, Object> map;        //map数据源
    public List<Map<String, Object>> list;        //list数据源
    public int type;           //类型

    public ListViewItem(int type, HashMap<String, Object> map) {
        this.type = type;
        this.map = map;
    }

    public ListViewItem(int type, List<Map<String, Object>> list) {
        this.type = type;
        this.list = list;
    }

    public ListViewItem(int type) {
        this.type = type;
    }

    public List<Map<String, Object>> getList() {
        // Replaces a null list with an empty ArrayList and stores it, so getList never returns
        // null and rows added to the result stay in this item. The map field has no such guard and
        // can stay null.
        if (list == null)
            list = new ArrayList<>();

        return list;
    }

    public void setList(List<Map<String, Object>> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "ListViewItem{" +
                "type=" + type +
                ", map=" + map +
                ", list=" + list +
                '}';
    }
}
