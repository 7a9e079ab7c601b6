package model;

import java.io.Serializable;

/** One data package the account holds (checkKTTK's packages): its name, the data left (MB) and its expiry. */
public class DataPackage implements Serializable {
    private String name;
    private String dataVolume;
    private String expireDate;

    public String getName() {
        return name;
    }

    public String getDataVolume() {
        return dataVolume;
    }

    public String getExpireDate() {
        return expireDate;
    }
}
