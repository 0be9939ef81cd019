/*
 * Builds the login request body that Gson serializes, with JSON keys taken from the SerializedName
 * annotations. The constructor fills every field once through loadDeviceInfo, using Android Build
 * values, DeviceIds, the application's shared device info and DealerConfig, so each instance is a
 * snapshot taken when it is created. Getters expose the values, and toString prints them for
 * logging.
 */
package login;

import android.os.Build;

import util.DeviceIds;

import com.google.gson.annotations.SerializedName;
import com.softguard.android.smartpanicsNG.application.SoftGuardApplication;

import config.DealerConfig;

public class LoginBody {

    @SerializedName("Tipo")
    private String tipo;

    @SerializedName("Version")
    private String version;

    @SerializedName("Modelo")
    private String modelo;

    @SerializedName("Marca")
    private String marca;

    @SerializedName("Imei")
    private String imei;

    @SerializedName("ConfigVersion")
    private int configVersion;

    @SerializedName("pushToken")
    private String pushToken;

    @SerializedName("AppVersion")
    private String appVersion;

    @SerializedName("Dealer")
    private String dealer;

    @SerializedName("AppType")
    private int appType;

    /**
     * loadDeviceInfo reads SoftGuardApplication.appContext and deviceInfo, so both must be set
     * before any LoginBody is created.
     */
    public LoginBody() {
        loadDeviceInfo();
    }

    public int getAppType() {
        return appType;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public int getConfigVersion() {
        return configVersion;
    }

    public String getImei() {
        return imei;
    }

    public String getMarca() {
        return marca;
    }

    public String getModelo() {
        return modelo;
    }

    public String getPushToken() {
        return pushToken;
    }

    public String getTipo() {
        return tipo;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Protected and called from the constructor, so a subclass override runs before the subclass's
     * own field initializers.
     */
    protected void loadDeviceInfo() {
        imei = DeviceIds.getImei(SoftGuardApplication.appContext);
        modelo = Build.MODEL;
        marca = Build.MANUFACTURER;
        version = Build.VERSION.RELEASE;
        tipo = "ANDROID";
        // ConfigVersion, AppVersion, Tipo and AppType are fixed values; only the other fields
        // depend on the device or on settings.
        configVersion = 3;
        pushToken = SoftGuardApplication.deviceInfo.getPushToken();
        appVersion = "25.07.25";
        dealer = DealerConfig.getDealer();
        appType = 1;
    }

    /**
     * Each value is quoted, numbers included, and pairs are joined by a comma with no space;
     * dealer is left out.
     */
    private String describeFields() {
        return "tipo = '" + tipo + "'," +
                "version = '" + version + "'," +
                "modelo = '" + modelo + "'," +
                "marca = '" + marca + "'," +
                "configVersion = '" + configVersion + "'," +
                "imei = '" + imei + "'," +
                "pushToken = '" + pushToken + "'," +
                "appType = '" + appType + "'," +
                "appVersion = '" + appVersion + "'";
    }

    @Override
    public String toString() {
        return "LoginBody{" +
                describeFields() +
                "}";
    }
}
