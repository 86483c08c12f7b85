/*
 * Wraps a list of room ids as one object. The list passed in is stored by reference and not
 * copied, so later changes to it show through.
 */
package com.galvoto.lightning.model;

import java.util.List;

/**
 * 通知后台 哪些房间服务器ID是更新了
 */
public class RefreshRoomBean {

    private List<Integer> RoomIds;

    public RefreshRoomBean(List<Integer> roomIds) {
        RoomIds = roomIds;
    }

    public List<Integer> getRoomIds() {
        return RoomIds;
    }

    public void setRoomIds(List<Integer> roomIds) {
        RoomIds = roomIds;
    }

    @Override
    public String toString() {
        // With ids [4, 9] this yields RefreshRoomBean{RoomIds=[4, 9]}.
        return "RefreshRoomBean{" +
                "RoomIds=" + RoomIds +
                '}';
    }
}
