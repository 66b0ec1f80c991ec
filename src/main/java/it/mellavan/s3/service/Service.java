package it.mellavan.s3.service;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}behaviour"/>
 *         &lt;element ref="{}input"/>
 *         &lt;element ref="{}output"/>
 *       &lt;/sequence>
 *       &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "behaviour",
    "input",
    "output"
})
@XmlRootElement(name = "service")
public class Service {

    // Required element; the propOrder above fixes behaviour, input, output as the element order
    // when marshalled.
    @XmlElement(required = true)
    protected Feature behaviour;
    // Required in the schema, yet a Service built in code holds null here until set.
    @XmlElement(required = true)
    protected Feature input;
    // Required in the schema; the unmarshaller does not enforce presence by default, so this may
    // still be null after reading.
    @XmlElement(required = true)
    protected Feature output;
    // Optional attribute; null when the XML omits it.
    @XmlAttribute
    protected String name;

    /**
     * Gets the value of the behaviour property.
     * 
     * @return
     *     possible object is
     *     {@link Feature }
     *     
     */
    public Feature getBehaviour() {
        return behaviour;
    }

    /**
     * Sets the value of the behaviour property.
     * 
     * @param value
     *     allowed object is
     *     {@link Feature }
     *     
     */
    public void setBehaviour(Feature value) {
        // Accepts null, which would then marshal without the required element.
        this.behaviour = value;
    }

    /**
     * Gets the value of the input property.
     * 
     * @return
     *     possible object is
     *     {@link Feature }
     *     
     */
    public Feature getInput() {
        return input;
    }

    /**
     * Sets the value of the input property.
     * 
     * @param value
     *     allowed object is
     *     {@link Feature }
     *     
     */
    public void setInput(Feature value) {
        this.input = value;
    }

    /**
     * Gets the value of the output property.
     * 
     * @return
     *     possible object is
     *     {@link Feature }
     *     
     */
    public Feature getOutput() {
        return output;
    }

    /**
     * Sets the value of the output property.
     * 
     * @param value
     *     allowed object is
     *     {@link Feature }
     *     
     */
    public void setOutput(Feature value) {
        this.output = value;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

}
