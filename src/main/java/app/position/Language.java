package app.position;

public enum Language {
    
    // Enumeration value placement
    
    CHINESE ("zh"),
    
    ENGLISH ("en");
    
    private String code;
    
    // Constructors
    
    private Language (String code) {
        this.code = code;
    }  // end of Constructor -- Language
    
    /**
     * Matching ignores case and surrounding spaces, so " EN " gives ENGLISH. Null and any other
     * input give CHINESE.
     */
    public static Language fromString (String code) {
        code = code == null? null : code.trim ().toLowerCase ();
        
        // Calling equals on the constant's code means a null input does not throw.
        if (Language.ENGLISH.code.equals (code)) {
            return Language.ENGLISH;
        }
        
        // Default to Chinese
        return Language.CHINESE;
    }
    
    // Getters
    
    public String getStr () {
        return this.code;
    }  // end of getStr
    
    // Setters
    
    public void setStr (String code) {
        this.code = code;
    }  // end of setStr
    
    @Override
    public String toString () {
        return this.code;
    }  // end of toString

}
