/*
 * SAX handler that turns one page of the microblog feed into a BlogResultList. The total attribute
 * of the root element sets the count. Each microblog element becomes a BlogEntry, added to the
 * list when its end tag is reached. The user_ fields fill a BlogPublisher that is attached as the
 * entry's binding. Element text collects in one buffer that is cleared at every start and end tag,
 * so only the innermost element's text is read. Fields outside a microblog element are ignored.
 */
package com.allavel.ustvapp;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads one page of the microblog feed:
 * microblogs[total]/microblog/{content_id, content_createtime, content_text, thumbnail_pic,
 * original_pic, link, source, user_id, user_name, user_nickname, user_avatar}.
 * The user fields become the entry's publisher, its first binding.
 */
class BlogResultHandler extends DefaultHandler {

    private final BlogResultList resultList = new BlogResultList();
    private BlogEntry entry = null;
    private BlogPublisher publisher = null;
    private final StringBuilder text = new StringBuilder();

    BlogResultList getResultList() {
        return resultList;
    }

    /**
     * SAX passes the local name only when the parser is namespace-aware; otherwise it is empty and
     * the qualified name is used.
     */
    private static String nameOf(String localName, String qName) {
        return localName != null && localName.length() > 0 ? localName : qName;
    }

    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) {
        String name = nameOf(localName, qName);
        text.setLength(0);
        if ("microblogs".equals(name)) {
            String total = attributes.getValue("total");
            // A missing total gives 0. A non-numeric one throws NumberFormatException, which ends
            // the parse.
            resultList.setTotalCount(total == null ? 0 : Integer.parseInt(total.trim()));
        } else if ("microblog".equals(name)) {
            entry = new BlogEntry();
            publisher = new BlogPublisher();
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String name = nameOf(localName, qName);
        // Outside a microblog element, before the first one or after one closes, end tags are
        // skipped.
        if (entry == null) {
            return;
        }
        String value = text.toString().trim();
        if ("microblog".equals(name)) {
            entry.addBinding(publisher);
            resultList.addItem(entry);
            entry = null;
        } else if ("content_id".equals(name)) {
            entry.setContentId(value);
        } else if ("content_createtime".equals(name)) {
            entry.setCreateTime(value);
        } else if ("content_text".equals(name)) {
            entry.setContent(value);
        } else if ("thumbnail_pic".equals(name)) {
            entry.setThumbnailPic(value);
        } else if ("original_pic".equals(name)) {
            // The row shows the picture found under the title.
            entry.setTitle(value);
        } else if ("link".equals(name)) {
            entry.setLink(value);
        } else if ("source".equals(name)) {
            entry.setSourceUrl(value);
        } else if ("user_id".equals(name)) {
            entry.setUserId(value);
        } else if ("user_name".equals(name)) {
            entry.setUserName(value);
            publisher.setUserName(value);
        } else if ("user_nickname".equals(name)) {
            publisher.setName(value);
        } else if ("user_avatar".equals(name)) {
            publisher.setAvatarUrl(value);
        }
        text.setLength(0);
    }
}
