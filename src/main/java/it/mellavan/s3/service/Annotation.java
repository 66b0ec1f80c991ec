package it.mellavan.s3.service;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Annotation complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Annotation")
public class Annotation {

    /**
     * Read as an XML attribute; getTag returns null when the attribute is absent.
     */
    @XmlAttribute
    protected String tag;
    /**
     * Number of users who gave the tag; null when absent, which indexing does not tolerate since
     * it unboxes the value.
     */
    @XmlAttribute
    protected Integer users;

    /**
     * Gets the value of the tag property.
     * 
     */
    public String getTag() {
        return tag;
    }

    /**
     * Sets the value of the tag property.
     * 
     */
    public void setTag(String value) {
        this.tag = value;
    }

    /**
     * Gets the value of the users property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getUsers() {
        return users;
    }

    /**
     * Sets the value of the users property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setUsers(Integer value) {
        // Indexing takes this as the tag's frequency, so it should be non-negative.
        this.users = value;
    }

}
