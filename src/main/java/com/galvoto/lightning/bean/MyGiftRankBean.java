/*
 * Holds a name, level and coin amount, built through Builder.builder() because both constructors
 * are private. The getters read the stored Builder, so later changes to that Builder show through,
 * and the class itself has no setters.
 */
package com.galvoto.lightning.bean;

public class MyGiftRankBean {

    private Builder builder;

    private MyGiftRankBean(Builder builder) {
        this.builder = builder;
    }

    private MyGiftRankBean() {

    }
    public String getName() {
        return builder.name;
    }

    public int getLevel() {
        return builder.level;
    }

    public long getCoin() {
        return builder.coin;
    }

    public static class Builder {
        private String name;
        private int level;
        private long coin;

        public Builder() {

        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder level(int level) {
            this.level = level;
            return this;
        }

        public Builder coin(long coin) {
            this.coin = coin;
            return this;
        }


        public MyGiftRankBean builder() {
            return new MyGiftRankBean(this);
        }
    }
}
