package com.valsario.sweatanalyzer;

/**
 * The body profile row. Gender is the spinner position, 0 Male and 1 Female. Height, weight, age
 * and the calorie target (mbr) are kept as the text that was typed or formatted.
 */
public class Personal {
    long id;
    long gender;
    String height;
    String weight;
    String age;
    String mbr;

    public Personal(){}

    public Personal(long id, long gender, String height, String weight, String age, String mbr) {
        this.id = id;
        this.gender = gender;
        this.height = height;
        this.weight = weight;
        this.age = age;
        this.mbr = mbr;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getGender() {
        return gender;
    }

    public void setGender(long gender) {
        this.gender = gender;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getMbr() {
        return mbr;
    }

    public void setMbr(String mbr) {
        this.mbr = mbr;
    }
}
