package com.samsung.knox.securefolder.settings.model

/**
 * Maps a three-digit MCC string to a two-letter lowercase country code. Keys must be exact
 * strings, so "460" matches but the integer 460 or " 460" does not. Each instance rebuilds the
 * whole table when constructed. It is also a mutable HashMap, so any holder can change entries.
 */
class CountryNameMap : HashMap<String, String>() {
    init {
        put("412", "af") // Afghanistan
        put("276", "al") // Albania
        put("603", "dz") // Algeria
        put("544", "as") // American Samoa
        put("213", "ad") // Andorra
        put("631", "ao") // Angola
        put("365", "ai") // Anguilla
        put("344", "ag") // Antigua and Barbuda
        put("722", "ar") // Argentina
        put("283", "am") // Armenia
        put("363", "aw") // Aruba
        put("505", "au") // Australia
        put("232", "at") // Austria
        put("400", "az") // Azerbaijan
        put("364", "bs") // Bahamas
        put("426", "bh") // Bahrain
        put("470", "bd") // Bangladesh
        put("342", "bb") // Barbados
        put("257", "by") // Belarus
        put("206", "be") // Belgium
        put("702", "bz") // Belize
        put("616", "bj") // Benin
        put("350", "bm") // Bermuda
        put("402", "bt") // Bhutan
        put("736", "bo") // Bolivia
        put("218", "ba") // Bosnia and Herzegovina
        put("652", "bw") // Botswana
        put("724", "br") // Brazil
        put("348", "vg") // British Virgin Islands
        put("528", "bn") // Brunei
        put("284", "bg") // Bulgaria
        put("613", "bf") // Burkina Faso
        put("642", "bi") // Burundi
        put("456", "kh") // Cambodia
        put("624", "cm") // Cameroon
        put("302", "ca") // Canada
        put("625", "cv") // Cape Verde
        put("346", "ky") // Cayman Islands
        put("623", "cf") // Central African Republic
        put("622", "td") // Chad
        put("730", "cl") // Chile
        // Several MCCs share one code, such as "cn", "in", "jp", "ae", "gb" and "us". A reverse
        // lookup by code is therefore not unique.
        put("460", "cn") // China
        put("461", "cn") // China
        put("732", "co") // Colombia
        put("654", "km") // Comoros
        put("629", "cg") // Congo
        put("548", "ck") // Cook Islands
        put("712", "cr") // Costa Rica
        put("612", "ci") // Côte d'Ivoire
        put("219", "hr") // Croatia
        put("368", "cu") // Cuba
        put("362", "cw") // Curaçao
        put("280", "cy") // Cyprus
        put("230", "cz") // Czech Republic
        put("630", "cd") // Democratic Republic of the Congo
        put("238", "dk") // Denmark
        put("638", "dj") // Djibouti
        put("366", "dm") // Dominica
        put("370", "do") // Dominican Republic
        put("514", "tl") // East Timor
        put("740", "ec") // Ecuador
        put("602", "eg") // Egypt
        put("706", "sv") // El Salvador
        put("627", "gq") // Equatorial Guinea
        put("657", "er") // Eritrea
        put("248", "ee") // Estonia
        put("636", "et") // Ethiopia
        put("750", "fk") // Falkland Islands
        put("288", "fo") // Faroe Islands
        put("542", "fj") // Fiji
        put("244", "fi") // Finland
        put("208", "fr") // France
        put("742", "gf") // French Guiana
        put("547", "pf") // French Polynesia
        put("628", "ga") // Gabon
        put("607", "gm") // Gambia
        put("282", "ge") // Georgia
        put("262", "de") // Germany
        put("620", "gh") // Ghana
        put("266", "gi") // Gibraltar
        put("202", "gr") // Greece
        put("290", "gl") // Greenland
        put("352", "gd") // Grenada
        // HashMap.put replaces an existing entry. Because "340" is put again further down, its
        // final value is the later one.
        put("340", "gp") // Guadeloupe
        put("535", "gu") // Guam
        put("704", "gt") // Guatemala
        put("611", "gn") // Guinea
        put("632", "gw") // Guinea-Bissau
        put("738", "gy") // Guyana
        put("372", "ht") // Haiti
        put("708", "hn") // Honduras
        put("454", "hk") // Hong Kong
        put("216", "hu") // Hungary
        put("274", "is") // Iceland
        put("404", "in") // India
        put("405", "in") // India
        put("510", "id") // Indonesia
        // These two entries carry no country comment, but the lookup behaves the same as for the
        // others.
        put("432", "ir")
        put("418", "iq")
        put("272", "ie") // Ireland
        put("425", "il") // Israel
        put("222", "it") // Italy
        put("338", "jm") // Jamaica
        put("441", "jp") // Japan
        put("440", "jp") // Japan
        put("416", "jo") // Jordan
        put("401", "kz") // Kazakhstan
        put("639", "ke") // Kenya
        put("545", "ki") // Kiribati
        put("467", "kp") // North Korea
        put("450", "kr") // South Korea
        put("419", "kw") // Kuwait
        put("437", "kg") // Kyrgyzstan
        put("457", "la") // Laos
        put("247", "lv") // Latvia
        put("415", "lb") // Lebanon
        put("651", "ls") // Lesotho
        put("618", "lr") // Liberia
        put("606", "ly") // Libya
        put("295", "li") // Liechtenstein
        put("246", "lt") // Lithuania
        put("270", "lu") // Luxembourg
        put("455", "mo") // Macao
        put("294", "mk") // Macedonia
        put("646", "mg") // Madagascar
        put("650", "mw") // Malawi
        put("502", "my") // Malaysia
        put("472", "mv") // Maldives
        put("610", "ml") // Mali
        put("278", "mt") // Malta
        put("551", "mh") // Marshall Islands
        // This second put for "340" overwrites the earlier one, so get("340") returns "mq".
        put("340", "mq") // Martinique
        put("609", "mr") // Mauritania
        put("617", "mu") // Mauritius
        put("334", "mx") // Mexico
        put("550", "fm") // Micronesia
        put("259", "md") // Moldova
        put("212", "mc") // Monaco
        put("428", "mn") // Mongolia
        put("297", "me") // Montenegro
        put("354", "ms") // Montserrat
        put("604", "ma") // Morocco
        put("643", "mz") // Mozambique
        put("414", "mm") // Myanmar (also known as Burma)
        put("649", "na") // Namibia
        put("536", "nr") // Nauru
        put("429", "np") // Nepal
        put("204", "nl") // Netherlands
        put("546", "nc") // New Caledonia
        put("530", "nz") // New Zealand
        put("710", "ni") // Nicaragua
        put("614", "ne") // Niger
        put("621", "ng") // Nigeria
        put("555", "nu") // Niue
        put("534", "mp") // Northern Mariana Islands
        put("242", "no") // Norway
        put("422", "om") // Oman
        put("410", "pk") // Pakistan
        put("552", "pw") // Palau
        put("423", "ps") // Palestine
        put("714", "pa") // Panama
        put("537", "pg") // Papua New Guinea
        put("744", "py") // Paraguay
        put("716", "pe") // Peru
        put("515", "ph") // Philippines
        put("260", "pl") // Poland
        put("268", "pt") // Portugal
        put("330", "pr") // Puerto Rico
        put("427", "qa") // Qatar
        put("647", "re") // Réunion
        put("226", "ro") // Romania
        put("250", "ru") // Russia
        put("635", "rw") // Rwanda
        put("356", "kn") // Saint Kitts and Nevis
        put("358", "lc") // Saint Lucia
        put("308", "pm") // Saint Pierre and Miquelon
        put("360", "vc") // Saint Vincent and the Grenadines
        put("549", "ws") // Samoa
        put("292", "sm") // San Marino
        put("626", "st") // São Tomé and Príncipe
        put("420", "sa") // Saudi Arabia
        put("608", "sn") // Senegal
        put("220", "rs") // Serbia
        put("633", "sc") // Seychelles
        put("619", "sl") // Sierra Leone
        put("525", "sg") // Singapore
        put("231", "sk") // Slovakia
        put("293", "si") // Slovenia
        put("540", "sb") // Solomon Islands
        put("637", "so") // Somalia
        put("655", "za") // South Africa
        put("214", "es") // Spain
        put("413", "lk") // Sri Lanka
        put("634", "sd") // Sudan
        put("746", "sr") // Suriname
        put("653", "sz") // Swaziland
        put("240", "se") // Sweden
        put("228", "ch") // Switzerland
        put("417", "sy") // Syria
        put("466", "tw") // Taiwan
        put("436", "tj") // Tajikistan
        put("640", "tz") // Tanzania
        put("520", "th") // Thailand
        put("615", "tg") // Togo
        put("539", "to") // Tonga
        put("374", "tt") // Trinidad and Tobago
        put("605", "tn") // Tunisia
        put("286", "tr") // Turkey
        put("438", "tm") // Turkmenistan
        put("376", "tc") // Turks and Caicos Islands
        put("553", "tv") // Tuvalu
        put("641", "ug") // Uganda
        put("255", "ua") // Ukraine
        put("424", "ae") // United Arab Emirates
        put("430", "ae") // United Arab Emirates
        put("431", "ae") // United Arab Emirates (alternative)
        put("235", "gb") // United Kingdom
        put("234", "gb") // United Kingdom
        // Seven consecutive keys, "310" through "316", all resolve to "us".
        put("310", "us") // United States
        put("311", "us") // United States
        put("312", "us") // United States
        put("313", "us") // United States
        put("314", "us") // United States
        put("315", "us") // United States
        put("316", "us") // United States
        put("332", "vi") // U.S. Virgin Islands
        put("748", "uy") // Uruguay
        put("434", "uz") // Uzbekistan
        put("541", "vu") // Vanuatu
        put("225", "va") // Vatican City
        put("734", "ve") // Venezuela
        put("452", "vn") // Vietnam
        put("543", "wf") // Wallis and Futuna
        put("421", "ye") // Yemen
        put("645", "zm") // Zambia
        put("648", "zw") // Zimbabwe
    }
}
