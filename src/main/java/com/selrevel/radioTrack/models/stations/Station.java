/*
 * Holds one directory station as a plain bean shared by three mechanisms: Room maps its fields to
 * columns, Android's Parcel moves it between components through CREATOR, the Parcel constructor
 * and writeToParcel, and Gson can write it by field name, as the preference adapter does. A Parcel
 * carries no field names, so the constructor and writeToParcel must handle the same fifteen values
 * in the same order.
 */
package com.selrevel.radioTrack.models.stations;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * A station of the directory, stored in the radio table when saved as a favourite. The field
 * names are the column names that AppDatabase_Impl creates and RadioDao_Impl reads.
 */
@Entity(tableName = "radio")
public class Station implements Parcelable {

    /**
     * A favourite is stored and removed by this id alone: a new Station carrying only an equal id
     * removes the stored row.
     */
    @PrimaryKey
    @NonNull
    private String stationid;

    private String name;

    /**
     * Kept as the text of the answer's br attribute, for example "64", and not parsed to a number.
     */
    private String brbitrate;

    private String ctquerystring;

    private String genre;

    private String lc;

    private String mt;

    private String logo;

    private String ml;

    /**
     * genre2 and genre3 stay null when the station element lacks them; RadioUtils.getFormatGenres
     * then skips them.
     */
    private String genre2;

    private String genre3;

    private String cst;

    /**
     * The resolved stream URLs, stored as one TEXT column through ListConverter; empty until the
     * tune-in playlist is read.
     */
    @NonNull
    private List<String> uriArrayList = new ArrayList<>();

    private int type;

    /**
     * The favourites repository stores the row with this set, so a station read back from the
     * radio table reports true.
     */
    private boolean isFavorite;

    public Station() {
    }

    @Ignore
    protected Station(Parcel in) {
        stationid = in.readString();
        name = in.readString();
        brbitrate = in.readString();
        ctquerystring = in.readString();
        genre = in.readString();
        lc = in.readString();
        mt = in.readString();
        logo = in.readString();
        ml = in.readString();
        genre2 = in.readString();
        genre3 = in.readString();
        cst = in.readString();
        // Replaces the empty default with the list that writeStringList stored.
        uriArrayList = in.createStringArrayList();
        type = in.readInt();
        // The boolean travels as one byte, 1 for true and 0 for false, as writeToParcel writes it.
        isFavorite = in.readByte() != 0;
    }

    /**
     * Android looks up this public static field by name to rebuild a Station from a Parcel.
     */
    public static final Creator<Station> CREATOR = new Creator<Station>() {
        @Override
        public Station createFromParcel(Parcel in) {
            return new Station(in);
        }

        @Override
        public Station[] newArray(int size) {
            return new Station[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the Parcel constructor; swapping two writes would put, for
        // example, the name into stationid on the reading side.
        dest.writeString(stationid);
        dest.writeString(name);
        dest.writeString(brbitrate);
        dest.writeString(ctquerystring);
        dest.writeString(genre);
        dest.writeString(lc);
        dest.writeString(mt);
        dest.writeString(logo);
        dest.writeString(ml);
        dest.writeString(genre2);
        dest.writeString(genre3);
        dest.writeString(cst);
        dest.writeStringList(uriArrayList);
        dest.writeInt(type);
        dest.writeByte((byte) (isFavorite ? 1 : 0));
    }

    public String getStationid() {
        return stationid;
    }

    public void setStationid(String stationid) {
        this.stationid = stationid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrbitrate() {
        return brbitrate;
    }

    public void setBrbitrate(String brbitrate) {
        this.brbitrate = brbitrate;
    }

    public String getCtquerystring() {
        return ctquerystring;
    }

    public void setCtquerystring(String ctquerystring) {
        this.ctquerystring = ctquerystring;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getLc() {
        return lc;
    }

    public void setLc(String lc) {
        this.lc = lc;
    }

    public String getMt() {
        return mt;
    }

    public void setMt(String mt) {
        this.mt = mt;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getMl() {
        return ml;
    }

    public void setMl(String ml) {
        this.ml = ml;
    }

    public String getGenre2() {
        return genre2;
    }

    public void setGenre2(String genre2) {
        this.genre2 = genre2;
    }

    public String getGenre3() {
        return genre3;
    }

    public void setGenre3(String genre3) {
        this.genre3 = genre3;
    }

    public String getCst() {
        return cst;
    }

    public void setCst(String cst) {
        this.cst = cst;
    }

    public List<String> getUriArrayList() {
        return uriArrayList;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show in this station.
     */
    public void setUriArrayList(List<String> uriArrayList) {
        this.uriArrayList = uriArrayList;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }
}
