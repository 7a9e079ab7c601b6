/*
 * Plain holder for an account summary shown as a tab-home item: name, data volume, main balance,
 * proAcc and data package name. Its getters and setters store values without checks.
 */
package com.jalrolix.mocha.model;

public class AccountInfoHomeModel extends TabHomeModel {
    private String name; // tên tài khoản
    private int dataVolume;// dung lượng data
    private double mainAcc; // thông tin tài khoản chính
    private double proAcc;
    private String dataPkgName; // tên gói data

    /**
     * Each instance is created with type 33; the numeric fields start at 0 and the strings at null
     * until set.
     */
    public AccountInfoHomeModel() {
        this.setType(33);
    }

    public String getDataPkgName() {
        return dataPkgName;
    }

    public int getDataVolume() {
        return dataVolume;
    }

    public double getMainAcc() {
        return mainAcc;
    }

    public String getName() {
        return name;
    }

    public double getProAcc() {
        return proAcc;
    }

    public void setDataPkgName(String dataPkgName) {
        this.dataPkgName = dataPkgName;
    }

    public void setDataVolume(int dataVolume) {
        this.dataVolume = dataVolume;
    }

    public void setMainAcc(double mainAcc) {
        this.mainAcc = mainAcc;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProAcc(double proAcc) {
        this.proAcc = proAcc;
    }
}
