/*
 * One conversation entry: a new-message count, a message and summaries of the sending and
 * receiving users. Its nested FromUser, ToUser and MessageBean are separate types from those in
 * ChatMessageBean even though they hold the same fields, so moving data between the two requires
 * copying field by field.
 */
package com.galvoto.lightning.bean;

public class ChatMessageDialogueBean {

    public int new_msg_count;

    public MessageBean msg;
    public FromUser from_user;
    public ToUser to_user;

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
    }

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
    }

    /**
     * Has only the implicit no-argument constructor, so its fields start at zero or null until
     * they are assigned.
     */
    public static class MessageBean {
        public String ID;
        public String guid;
        public int from;
        public int to;
        public int type;
        public String body;
        public int is_read;
        public int is_delete;
        public int message_state;
        public String created_at;
    }
}
