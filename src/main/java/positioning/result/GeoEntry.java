/*
 * Serializable holder for a positioning result: a point with confidence, a scene string and a
 * sub-scene code, plus up to four place objects for the building, POI, residential block and
 * administrative area around it. Every place shares the id, name, coordinates, category ids and
 * confidence defined in Place, and Building and Poi add a floor. Every field is a plain getter and
 * setter pair with no checks, and the class fills nothing in itself.
 */
package positioning.result;

import java.io.Serializable;

/**
 * 定位返回结果
 */
public class GeoEntry implements Serializable {

	/**
     * 所在区域对象
     */
    public static class Place implements Serializable {
        /**
         * Each place keeps its own coordinates, separate from the point coordinates held by
         * GeoEntry.
         */
        private String id;
        private String name;
        private double lon;
        private double lat;
        private String categoryIds;
        private int extConfidence;

        public String getCategoryIds() {
            return categoryIds;
        }

        public int getExtConfidence() {
            return extConfidence;
        }

        public String getId() {
            return id;
        }

        public double getLat() {
            return lat;
        }

        public double getLon() {
            return lon;
        }

        public String getName() {
            return name;
        }

        public void setCategoryIds(String categoryIds) {
            this.categoryIds = categoryIds;
        }

        public void setExtConfidence(int extConfidence) {
            this.extConfidence = extConfidence;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * 所在小区
     */
    public static class Block extends Place implements Serializable {

    }

    /**
     * 所在区域
     */
    public static class Area extends Place implements Serializable {

    }

    /**
     * 所在楼宇
     */
    public static class Building extends Place implements Serializable {
		/**
		 * Floor is an Integer, so it stays null until set, unlike the primitive fields, which
		 * default to 0.
		 */
		private Integer floor;

        public Integer getFloor() {
            return floor;
        }

        public void setFloor(Integer floor) {
            this.floor = floor;
        }
    }

    /**
     * 所在poi
     */
    public static class Poi extends Place implements Serializable {
		/**
		 * Same nullable floor as Building, declared separately because Poi extends Place, not
		 * Building.
		 */
		private Integer floor;

        public Integer getFloor() {
            return floor;
        }

        public void setFloor(Integer floor) {
            this.floor = floor;
        }
    }

    /**
     * The scene string and the four place objects default to null when never set, so readers must
     * check them; the primitive fields default to 0.
     */
    private double confidence;     //定位点置信度
    private double lon; 		//经度
    private double lat; 		//纬度
    private String scenes;      //当前停留的场景
    private int scode;          //当前室内子场景代码
    private Building building;  //所在楼宇对象
    private Poi poi;            //所在poi对象
    private Block block;        //所在小区对象
    private Area area;          //所在行政区域

    public Area getArea() {
        return area;
    }

    public Block getBlock() {
        return block;
    }

    public Building getBuilding() {
        return building;
    }

    public double getConfidence() {
        return confidence;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public Poi getPoi() {
        return poi;
    }

    public String getScenes() {
        return scenes;
    }

    public int getScode() {
        return scode;
    }

    public void setArea(Area area) {
        this.area = area;
    }

    public void setBlock(Block block) {
        this.block = block;
    }

    public void setBuilding(Building building) {
        this.building = building;
    }

    public void setConfidence(double confidence) {
        this.confidence = confidence;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setPoi(Poi poi) {
        this.poi = poi;
    }

    public void setScenes(String scenes) {
        this.scenes = scenes;
    }

    public void setScode(int scode) {
        this.scode = scode;
    }
}
