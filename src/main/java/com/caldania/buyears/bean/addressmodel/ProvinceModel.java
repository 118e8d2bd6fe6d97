package com.caldania.buyears.bean.addressmodel;

import java.util.ArrayList;

/**
 * A province with its cities, and each city's districts, as read from province_data.xml.
 */
public class ProvinceModel {

    private String name;
    private ArrayList<String> cityNameList = new ArrayList<>();
    /**
     * Index-aligned with cityNameList: the districts of each city.
     */
    private ArrayList<ArrayList<String>> disNameList = new ArrayList<>();

    public ProvinceModel(String name) {
        this.name = name;
    }

    public String getPickerViewText() {
        return name;
    }

    public ArrayList<String> getCityNameList() {
        return cityNameList;
    }

    public ArrayList<ArrayList<String>> getDisNameList() {
        return disNameList;
    }

    public void addCity(String cityName) {
        cityNameList.add(cityName);
        disNameList.add(new ArrayList<String>());
    }

    /**
     * Adds a district to the city added last.
     */
    public void addDistrict(String districtName) {
        disNameList.get(disNameList.size() - 1).add(districtName);
    }
}
