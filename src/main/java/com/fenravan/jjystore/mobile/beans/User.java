/*
 * Holds one user's record as ten String fields, read and written through plain getters and
 * setters. The public no-argument constructor lets an instance be created empty and filled field
 * by field. No field is checked or defaulted, so every getter returns null until its setter has
 * run.
 */
package com.fenravan.jjystore.mobile.beans;

import java.io.Serializable;

public class User implements Serializable {
 
	/**
	 * serialVersionUID is fixed at 1, so serialized instances stay readable after recompiling as
	 * long as field changes remain compatible. Without it, the JVM would compute an identifier
	 * that changes with the shape of the class.
	 */
	private static final long serialVersionUID = 1L;
	
	private String ID;
	private String User_Code ;
	private String User_Name;
	private String DEPARTMENT_ID;
	private String DEPARTMENT_NAME;
	private String PHONE_NUMBER;
	/**
	 * B_Enable is a String, not a boolean, so no value is interpreted here and any check of it is
	 * up to the caller.
	 */
	private String B_Enable;
	private String BELONGS_SOTRES_ID;
	private String BELONGS_STORES_NAME;
	private String BELONGS_STORES_BH;
   public User() {}
	public String getID() {
		return ID;
	}
	public String getUser_Code() {
		return User_Code;
	}
	public String getUser_Name() {
		return User_Name;
	}
	public String getDEPARTMENT_ID() {
		return DEPARTMENT_ID;
	}
	public String getDEPARTMENT_NAME() {
		return DEPARTMENT_NAME;
	}
	public String getPHONE_NUMBER() {
		return PHONE_NUMBER;
	}
	public String getB_Enable() {
		return B_Enable;
	}
	public String getBELONGS_SOTRES_ID() {
		return BELONGS_SOTRES_ID;
	}
	public String getBELONGS_STORES_NAME() {
		return BELONGS_STORES_NAME;
	}
	public String getBELONGS_STORES_BH() {
		return BELONGS_STORES_BH;
	}
	public void setID(String  ID) {
		this.ID = ID;
	}
	public void setUser_Code(String  User_Code) {
		this.User_Code =  User_Code;
	}
	public void setUser_Name(String  User_Name) {
		this.User_Name = User_Name;
	}
	public void setDEPARTMENT_ID(String  DEPARTMENT_ID) {
		this.DEPARTMENT_ID = DEPARTMENT_ID;
	}
	public void setDEPARTMENT_NAME(String  DEPARTMENT_NAME) {
		this.DEPARTMENT_NAME = DEPARTMENT_NAME;
	}
	public void setPHONE_NUMBER(String  PHONE_NUMBER) {
		this.PHONE_NUMBER = PHONE_NUMBER;
	}
	public void setB_Enable(String  B_Enable) {
		this.B_Enable = B_Enable;
	}
	public void setBELONGS_SOTRES_ID(String  BELONGS_SOTRES_ID) {
		this.BELONGS_SOTRES_ID = BELONGS_SOTRES_ID;
	}
	public void setBELONGS_STORES_NAME(String  BELONGS_STORES_NAME) {
		this.BELONGS_STORES_NAME = BELONGS_STORES_NAME;
	}
	public void setBELONGS_STORES_BH(String  BELONGS_STORES_BH) {
		this.BELONGS_STORES_BH = BELONGS_STORES_BH;
	}
}
