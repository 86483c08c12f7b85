/*
 * A single chat message with its id, guid, sender and receiver ids, sender and receiver user
 * summaries, type, body, integer read and delete flags, client state and creation time. The
 * all-fields constructor is its only constructor, and toString builds a debug string that includes
 * the nested summaries through their own toString.
 */
package com.galvoto.lightning.bean;

public class ChatMessageBean {

    public String ID;//消息识别码
    public String guid;
    public int from;
    public int to;
    public int new_msg_count;//新消息计数
    public int type;
    public int message_state;//客户端状态
    public String created_at;//创建日期
    public String body;//文消息体
    public int is_read;//是否是读
    public int is_delete;


    public FromUser from_user;
    public ToUser to_user;

    /**
     * The parameter order differs from the field order. The user summaries follow the ids, and the
     * message count comes before type, so callers must follow this signature exactly.
     */
    public ChatMessageBean(String ID, String guid, int from, int to, FromUser from_user, ToUser to_user,
                           int new_msg_count, int type, String body, int is_read, int is_delete,
                           int message_state, String created_at) {
        this.ID = ID;
        this.guid = guid;
        this.from = from;
        this.to = to;
        this.from_user = from_user;
        this.to_user = to_user;
        this.type = type;
        this.new_msg_count = new_msg_count;
        this.body = body;
        this.is_read = is_read;
        this.is_delete = is_delete;
        this.message_state = message_state;
        this.created_at = created_at;
    }

    @Override
    public String toString() {
        return "ChatMessageBean{" +
                "ID='" + ID + '\'' +
                ", guid='" + guid + '\'' +
                ", from=" + from +
                "" + to +
                ", from_user=" + from_user +
                ", to_user=" + to_user +
                ", new_msg_count=" + new_msg_count +
                ", type=" + type +
                ", body='" + body + '\'' +
                ", is_read=" + is_read +
                ", is_delete=" + is_delete +
                ", message_state=" + message_state +
                ", created_at='" + created_at + '\'' +
                '}';
    }

    /**
     * FromUser and ToUser have the same fields but are separate types, so one cannot be passed
     * where the other is expected.
     */
    public static class FromUser {
        public int ProfileId;
        public String nick_name;
        public String avatar;
        public int user_type;

        public FromUser(int profileId, String nick_name, String avatar, int user_type) {
            ProfileId = profileId;
            this.nick_name = nick_name;
            this.avatar = avatar;
            this.user_type = user_type;
        }

        @Override
        public String toString() {
            return "FromUser{" +
                    "ProfileId=" + ProfileId +
                    ", nick_name='" + nick_name + '\'' +
                    ", avatar='" + avatar + '\'' +
                    ", user_type=" + user_type +
                    '}';
        }
    }

    public static class ToUser {
        public int ProfileId;
        public String nick_name;
        public String avatar;
        public int user_type;

        public ToUser(int profileId, String nick_name, String avatar, int user_type) {
            ProfileId = profileId;
            this.nick_name = nick_name;
            this.avatar = avatar;
            this.user_type = user_type;
        }
        @Override
        public String toString() {
            return "ToUser{" +
                    "ProfileId=" + ProfileId +
                    ", nick_name='" + nick_name + '\'' +
                    ", avatar='" + avatar + '\'' +
                    ", user_type=" + user_type +
                    '}';
        }
    }

}
