/*
 * Value type holding a numeric code, ISO 3166-1 alpha-2 and alpha-3 codes and a country name, with
 * equality and hashing over all four fields.
 */
package com.samsung.knox.common.model

class MobileCountryCode(
    val numeric: String,
    val alpha2Code: String,
    val alpha3Code: String,
    private val country: String
) {
    /**
     * Checks numeric, alpha2Code, alpha3Code and then country, returning false at the first field
     * that differs; country is compared even though it is private.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else if (other !is MobileCountryCode) {
            return false
        } else {
            val code: MobileCountryCode = other
            if (this.numeric != code.numeric) {
                return false
            } else if (this.alpha2Code != code.alpha2Code) {
                return false
            } else if (this.alpha3Code != code.alpha3Code) {
                return false
            } else return this.country == code.country
        }
    }

    /**
     * Folds the same four fields as equals with multiplier 31, so equal instances always produce
     * equal hash codes.
     */
    override fun hashCode(): Int {
        var result: Int = this.numeric.hashCode()
        result = 31 * result + this.alpha2Code.hashCode()
        result = 31 * result + this.alpha3Code.hashCode()
        result = 31 * result + this.country.hashCode()
        return result
    }

    /**
     * Apart from equals and hashCode, this is the only place the private country value is used.
     */
    override fun toString(): String {
        return "MobileCountryCode[" +
                this.numeric +
                "] - ISO 3166-1 [alpha-2 : " +
                this.alpha2Code +
                ", alpha-3 : " +
                this.alpha3Code +
                "], country : " +
                this.country
    }
}
