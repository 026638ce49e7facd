/*
 * Carries the user profile through a Parcel and through the JSON that UserPreference stores. The
 * protected constructor reads the twenty-one strings, the two nested Parcelables and the two
 * Booleans in exactly the order writeToParcel writes them, so any new field must be added at the
 * same place in both. Most getters return the stored value as it is, possibly null; getBirthday
 * and getIdcard turn null into "", and getFullName and getBirtdayDate derive their values from the
 * fields.
 */
package com.nornenix.th.domain.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.nornenix.th.domain.common.Image;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The signed-in user's profile and membership. birthday is yyyy-MM-dd; gender is "male",
 * "female" or "none"; memberType "00" marks an employee.
 */
public class User implements Parcelable {
    private String id;
    private String title;
    private String firstName;
    private String lastName;
    private String email;
    private String mobile;
    private String gender;
    private String birthday;
    private String idcard;
    private String address;
    private String address2;
    private String street;
    private String subdistrict;
    private String district;
    private String province;
    private String zipcode;
    private String congenitalDisease;
    private String drugAllergy;
    private String memberCode;
    private String memberType;
    private String memberCardUrl;
    private Image profileImage;
    private RefNumberItem refNumberItem;
    private Boolean activate;
    private Boolean ismemberboot;

    /**
     * Empty constructor for building a User without a parcel; Gson can create the object through
     * it when the stored JSON is read back.
     */
    public User() {
    }

    protected User(Parcel in) {
        id = in.readString();
        title = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        email = in.readString();
        mobile = in.readString();
        gender = in.readString();
        birthday = in.readString();
        idcard = in.readString();
        address = in.readString();
        address2 = in.readString();
        street = in.readString();
        subdistrict = in.readString();
        district = in.readString();
        province = in.readString();
        zipcode = in.readString();
        congenitalDisease = in.readString();
        drugAllergy = in.readString();
        memberCode = in.readString();
        memberType = in.readString();
        memberCardUrl = in.readString();
        // readParcelable needs a class loader that knows Image; a null written by writeParcelable
        // comes back as null.
        profileImage = in.readParcelable(Image.class.getClassLoader());
        refNumberItem = in.readParcelable(RefNumberItem.class.getClassLoader());
        // readValue with writeValue keeps a missing flag as null instead of false.
        activate = (Boolean) in.readValue(Boolean.class.getClassLoader());
        ismemberboot = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    /**
     * First and last name with one space between; a missing part is left out.
     */
    public String getFullName() {
        // Worked cases: firstName "" with lastName "Y" gives "Y" with no leading space, since the
        // builder is still empty; lastName "" is skipped like null, so only the first name
        // remains; both null gives "".
        StringBuilder builder = new StringBuilder();
        if (firstName != null) {
            builder.append(firstName);
        }
        if (lastName != null && !lastName.isEmpty()) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(lastName);
        }
        return builder.toString();
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getGender() {
        return gender;
    }

    /**
     * The birthday as sent (yyyy-MM-dd), or "" when none is on file.
     */
    public String getBirthday() {
        return birthday == null ? "" : birthday;
    }

    /**
     * The birthday as a date, or null when none is on file or it cannot be read.
     */
    public Date getBirtdayDate() {
        if (birthday == null || birthday.isEmpty()) {
            return null;
        }
        try {
            // A new formatter is made on each call because SimpleDateFormat keeps mutable state;
            // Locale.US keeps parsing independent of the device locale. parse reads from the start
            // and ignores text after the date, such as a time.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(birthday);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * The citizen id, or "" when none is on file.
     */
    public String getIdcard() {
        return idcard == null ? "" : idcard;
    }

    public String getAddress() {
        return address;
    }

    public String getAddress2() {
        return address2;
    }

    public String getStreet() {
        return street;
    }

    public String getSubdistrict() {
        return subdistrict;
    }

    public String getDistrict() {
        return district;
    }

    public String getProvince() {
        return province;
    }

    public String getZipcode() {
        return zipcode;
    }

    public String getCongenitalDisease() {
        return congenitalDisease;
    }

    public String getDrugAllergy() {
        return drugAllergy;
    }

    public String getMemberCode() {
        return memberCode;
    }

    public String getMemberType() {
        return memberType;
    }

    public String getMemberCardUrl() {
        return memberCardUrl;
    }

    public Image getProfileImage() {
        return profileImage;
    }

    public RefNumberItem getRefNumberItem() {
        return refNumberItem;
    }

    public Boolean getActivate() {
        return activate;
    }

    public Boolean getIsmemberboot() {
        return ismemberboot;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the protected constructor field by field; a Parcel holds no
     * names, so swapping two writes silently shifts the values read after them.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(title);
        out.writeString(firstName);
        out.writeString(lastName);
        out.writeString(email);
        out.writeString(mobile);
        out.writeString(gender);
        out.writeString(birthday);
        out.writeString(idcard);
        out.writeString(address);
        out.writeString(address2);
        out.writeString(street);
        out.writeString(subdistrict);
        out.writeString(district);
        out.writeString(province);
        out.writeString(zipcode);
        out.writeString(congenitalDisease);
        out.writeString(drugAllergy);
        out.writeString(memberCode);
        out.writeString(memberType);
        out.writeString(memberCardUrl);
        // profileImage and refNumberItem go through writeParcelable, which stores their class name
        // so the constructor can rebuild them, or a null marker.
        out.writeParcelable(profileImage, flags);
        out.writeParcelable(refNumberItem, flags);
        out.writeValue(activate);
        out.writeValue(ismemberboot);
    }

    /**
     * CREATOR is the static field Android looks up to rebuild a User; it simply calls the
     * protected constructor.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
