// Stand-in for the platform module com.calnolio.fi_api, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_api.relation;

public enum CombinationType {
    PAIR_COMBINATION("<->"), INTERCOMPANY_RELATIONSHIP("->");

    private final String delimiter;

    CombinationType(String delimiter) {
        this.delimiter = delimiter;
    }

    public String getDelimiter() {
        return delimiter;
    }
}
