/*
 * Read-only login data: token, phone and addr_default, a nested address bean. Nothing in this
 * class assigns a field, so unset strings are null and addr_default is null too.
 */
package com.telmevo.loginregistmoudle.entity.httpData;

public class LoginResult {

    private String token;
    private String phone;
    private AddrDefaultBean addr_default;

    public String getToken() {
        return token;
    }

    public String getPhone() {
        return phone;
    }

    public AddrDefaultBean getAddr_default() {
        return addr_default;
    }

    /**
     * Static nested class, so an address instance needs no LoginResult; address_id is 0 when
     * unset.
     */
    public static class AddrDefaultBean {

        private int address_id;
        private String consignee;
        private String mobile;
        private String area;
        private String address;

        public int getAddress_id() {
            return address_id;
        }

        public String getConsignee() {
            return consignee;
        }

        public String getMobile() {
            return mobile;
        }

        public String getArea() {
            return area;
        }

        public String getAddress() {
            return address;
        }
    }
}
