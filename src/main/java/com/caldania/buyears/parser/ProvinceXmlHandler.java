/*
 * SAX callback that builds the province tree as elements open: a province starts a new
 * ProvinceModel, a city is added to the last province, and a district to that province's last
 * city. It relies on document order, so each city must follow its province and each district its
 * city.
 */
package com.caldania.buyears.parser;

import com.caldania.buyears.bean.addressmodel.ProvinceModel;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;

/**
 * Reads province_data.xml: province elements holding city elements holding district elements,
 * each named by its name attribute.
 */
public class ProvinceXmlHandler extends DefaultHandler {

    private ArrayList<ProvinceModel> provinceList = new ArrayList<>();

    public ArrayList<ProvinceModel> getProvinceList() {
        return provinceList;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        String name = attributes.getValue("name");
        if ("province".equals(qName)) {
            provinceList.add(new ProvinceModel(name));
        } else if ("city".equals(qName)) {
            provinceList.get(provinceList.size() - 1).addCity(name);
        } else if ("district".equals(qName)) {
            provinceList.get(provinceList.size() - 1).addDistrict(name);
        }
    }
}
