/*
 * Plain mutable holder for one stored app entry: a package name, a wadid, an app name, three
 * integers isr, esr and iip, and an account type. AdInfoStore maps each field to one table column
 * when it saves or reads an entry.
 */
package net.evlara.android.sdk.ad.apps.db;

public class AdInfoModel {
   /**
    * New instances start with account type 5 and the other three integers at 0, so a row saved
    * from a model whose setters were never called stores those values.
    */
   private int accountType = 5;
   private String appName;
   private int esr = 0;
   private int iip = 0;
   private int isr = 0;
   private String packageName;
   private String wadid;

   public String getPackageName() {
      return this.packageName;
   }

   public void setIsr(int isr) {
      this.isr = isr;
   }

   public void setPackageName(String pkgName) {
      this.packageName = pkgName;
   }

   public String getWadid() {
      return this.wadid;
   }

   public void setEsr(int esr) {
      this.esr = esr;
   }

   public void setWadid(String wadid) {
      this.wadid = wadid;
   }

   public String getAppName() {
      return this.appName;
   }

   public void setIip(int iip) {
      this.iip = iip;
   }

   public void setAppName(String appName) {
      this.appName = appName;
   }

   public int getIsr() {
      return this.isr;
   }

   public void setAccountType(int type) {
      this.accountType = type;
   }

   public int getEsr() {
      return this.esr;
   }

   public int getIip() {
      return this.iip;
   }

   public int getAccountType() {
      return this.accountType;
   }

   /**
    * Builds a multi-line dump with one field per line, labelled with m-prefixed names that differ
    * from the field names; if building throws, it falls back to Object's default identity string.
    */
   public String toString() {
      String result = null;
      StringBuilder sb = null;

      try {
         sb = new StringBuilder();
         sb.append("AdInfoModel [").append('\n');
         sb.append("  mPkgName=").append(this.getPackageName()).append('\n');
         sb.append("  mWadid=").append(this.getWadid()).append('\n');
         sb.append("  mAppName=").append(this.getAppName()).append('\n');
         sb.append("  mIsr=").append(this.getIsr()).append('\n');
         sb.append("  mEsr=").append(this.getEsr()).append('\n');
         sb.append("  mIip=").append(this.getIip()).append('\n');
         sb.append("  mAccountType=").append(this.getAccountType()).append('\n');
         sb.append("]");
         result = sb.toString();
      } catch (Throwable e) {
         result = super.toString();
      }

      return result;
   }
}
