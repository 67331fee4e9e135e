/*
 * SAX handler that gathers one SearchResult per telephone element. startElement opens a record and
 * clears the text buffer, and characters appends text as the parser delivers it. endElement trims
 * that text and stores it in the field the tag names, or it adds the finished record to the list.
 * Tags met while no record is open are ignored, and so are unknown tags inside a record.
 */
package xml;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import app.norsavia.org.tw.SearchResult;

/**
 * SAX handler of assets/telephone.xml: each &lt;telephone&gt; element becomes one SearchResult,
 * its child elements id, hospital, address, name and category giving the fields.
 */
public class TelephoneXmlHandler extends DefaultHandler {
    private final ArrayList entries = new ArrayList();
    private final StringBuilder text = new StringBuilder();
    private SearchResult current;

    /**
     * Returns the list itself, which grows while parsing runs.
     */
    public ArrayList getEntries() {
        return entries;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // The buffer is cleared at every start tag, so at a leaf's end tag it holds just that
        // leaf's text. SAX may split text over several characters calls, which is why text is
        // appended rather than set.
        text.setLength(0);
        if ("telephone".equals(tagName(localName, qName))) {
            current = new SearchResult();
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String tag = tagName(localName, qName);
        String value = text.toString().trim();
        // With no open record, such as for the root or after a telephone has closed, the tag is
        // skipped.
        if (current == null) {
            return;
        }
        // Closing a telephone adds the record and clears current, so later field tags can't change
        // a stored entry.
        if ("telephone".equals(tag)) {
            entries.add(current);
            current = null;
        } else if ("id".equals(tag)) {
            current.setId(value);
        } else if ("hospital".equals(tag)) {
            current.setHospital(value);
        } else if ("address".equals(tag)) {
            current.setAddress(value);
        } else if ("name".equals(tag)) {
            current.setName(value);
        } else if ("category".equals(tag)) {
            current.setCategory(value);
        }
    }

    private static String tagName(String localName, String qName) {
        // The local name is used when the parser supplies one, else the qualified name, so tags
        // match with or without namespace processing.
        return localName == null || localName.isEmpty() ? qName : localName;
    }
}
