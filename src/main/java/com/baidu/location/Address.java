/*
 * An immutable address record made through its nested Builder. Each builder method stores one
 * field and returns the builder so calls can chain, and build() copies the builder's current
 * values into a new Address whose public fields are final. Any field never set stays null.
 */
package com.baidu.location;

/**
 * The address part of a location result.
 */
public final class Address {
    public final String address;
    public final String country;
    public final String province;
    public final String city;
    public final String cityCode;
    public final String district;
    public final String street;
    public final String adcode;

    /**
     * Private, so build() is the only way to create an Address; values are copied, so later
     * builder calls don't change an Address already built.
     */
    private Address(Builder builder) {
        address = builder.address;
        country = builder.country;
        province = builder.province;
        city = builder.city;
        cityCode = builder.cityCode;
        district = builder.district;
        street = builder.street;
        adcode = builder.adcode;
    }

    public static class Builder {
        private String address;
        private String country;
        private String province;
        private String city;
        private String cityCode;
        private String district;
        private String street;
        private String adcode;

        public Builder address(String address) {
            this.address = address;
            return this;
        }

        public Builder country(String country) {
            this.country = country;
            return this;
        }

        public Builder province(String province) {
            this.province = province;
            return this;
        }

        public Builder city(String city) {
            this.city = city;
            return this;
        }

        public Builder cityCode(String cityCode) {
            this.cityCode = cityCode;
            return this;
        }

        public Builder district(String district) {
            this.district = district;
            return this;
        }

        public Builder street(String street) {
            this.street = street;
            return this;
        }

        public Builder adcode(String adcode) {
            this.adcode = adcode;
            return this;
        }

        /**
         * Can be called repeatedly, each time giving a new Address with the builder's values at
         * that moment; an untouched builder gives an all-null Address, which BDLocation uses as
         * its default.
         */
        public Address build() {
            return new Address(this);
        }
    }
}
