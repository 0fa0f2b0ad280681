/*
 * Maps the byte codes of positioning results to named fix types with readable descriptions, and
 * groups two-digit codes under a parent type whose code is the value divided by 10. fromByte and
 * fromString turn raw codes into constants, falling back to UNKNOWN.
 */
package positioning.result;

public enum FixType {

    GPS((byte)0,"gps定位"),
    WIFI((byte)1,"wifi定位"),
    MIX((byte)2,"混合定位"),
    CELL((byte)3,"细指纹定位结果-基站定位"),
    SECTOR((byte)4,"细指纹定位结果-相邻扇区定位"),
    CDMA_LNGLAT((byte)5,"cdma自带经纬度定位"),
    CITY((byte)7,"城市定位类型"),
    FAILUR((byte)8,"定位失败的的类型"),
    COSITE((byte)9,"细指纹定位结果-同址基站定位"),
    SF_WIFI((byte)14,"细指纹定位结果-wifi定位"),
    SF_CELL((byte)24,"细指纹定位结果-混合定位"),
    
    INDOOR((byte)-1,"室内定位"),
    GOOGLE((byte)-2,"google定位"),
    SKYHOOK((byte)-4,"skyhook定位"),
    
    ACCURATE((byte)-5,"L算法、 M算法"),
    IOS((byte)-6,"iOS粗定位"),
    
    UNKNOWN((byte)-99,"未知类型");

    private Byte code;
    private String description;
    private FixType superType;

    private FixType(Byte code,String description){
        this.code = code;
        this.description = description;

        //设置所属大类：代码除以10为0时即为自身
        byte s = (byte) (this.code/10);
        if(s==0){
            superType = this;
        }else{
            FixType parent = fromByte(s);
            superType = parent == null ? this : parent;
        }
    }

    //将代码转换成具体的类型
    public static FixType fromByte(Byte code){
    	
    	// Unlisted codes such as 6 or 10 fall through to UNKNOWN.
    	switch(code) {
    	case -1:
    		return  INDOOR;
    	case -2:
    		return GOOGLE;
    	case -4:
    		return SKYHOOK;
    	case -5:
    		return ACCURATE;
    	case -6:
    		return IOS;
    	case -99:
    		return UNKNOWN;
    	case 0:
    		return GPS;
    	case 1:
    		return WIFI;
    	case 2:
    		return MIX;
    	case 3:
    		return CELL;
    	case 4:
    		return SECTOR;
    	case 5:
    		return CDMA_LNGLAT;
    	case 7:
    		return CITY;
    	case 8:
    		return FAILUR;
    	case 9:
    		return COSITE;
    	case 14:
    		return SF_WIFI;
    	case 24:
    		return SF_CELL;
    	default: 
    		return UNKNOWN;
    	}
    }

    //将String类型转换成具体的类型
    public static FixType fromString(String code){
        // Text that is not a number in byte range, such as "200" or "abc", makes parseByte throw
        // and ends in UNKNOWN.
        try{
            return fromByte(Byte.parseByte(code));
        }catch(Exception e){
        }
        return UNKNOWN;
    }

    public Byte getCode() {
        return code;
    }
    
    public String getDescription() {
        return description;
    }
    
    public FixType getSuperRetype() {
        return superType;
    }
    
    //细指纹定位类型
    public boolean isCellRetype() {
    	return CELL == this || COSITE == this || SECTOR == this; 
    }

	public static void main(String[] args) {
		FixType type = fromByte(null);
		System.out.println(type);
	}
}
