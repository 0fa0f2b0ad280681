// Stand-in for the push SDK's client report base (reportdata.BaseClientReport), which is not served.
package reportdata;

public class BaseClientReport {
    public int production;
    public int reportType;
    public String clientInterfaceId;
    public String appPackageName;
    public String sdkVersion;

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }
}
