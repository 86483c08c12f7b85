package com.galvoto.lightning.model;

/**
 * Air quality answer: data.aqi is the index at the asked position.
 */
public class WaqiBean {

    private DataBean data;

    public static class DataBean {
        private String aqi;

        public String getAqi() {
            return aqi;
        }

        public void setAqi(String aqi) {
            this.aqi = aqi;
        }
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }
}
