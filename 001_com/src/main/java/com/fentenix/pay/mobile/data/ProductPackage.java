/*
 * Serializable holder for a package id, name and detail, set through public fields and printed by
 * toString.
 */
package com.fentenix.pay.mobile.data;

public final class ProductPackage implements java.io.Serializable {

    public String pkgId;
    public String pkgName;
    public String pkgDetail;

    @Override
    public final String toString(){

        return "PkgID:" + pkgId 
            + "PkgName:" + pkgName 
            + " PkgDetail:" + pkgDetail
            ;
    }
  

}
