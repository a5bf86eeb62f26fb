package com.dortefen.commoncode.network.toolbox;

import com.dortefen.commoncode.network.Listener;

import java.io.Reader;
import java.io.StringReader;
import java.io.InputStream;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * A canned request for parsing XML doc.
 *
 */
public class  XmlRequest<T> extends BaseRequset<T> {

  /**
   * When this is null, parse returns null for any response.
   */
  protected IAbsXmlParser mParser;

  /** Xml factory obj used to create the pull parsers. */
  private static final XmlPullParserFactory sFactory;
  static {
    // A factory failure throws during class initialization, so no XmlRequest can be created after
    // it.
    try {
      sFactory = XmlPullParserFactory.newInstance();
    } catch (XmlPullParserException e) {
      throw new IllegalStateException("Could not create a factory");
    }
  }


  /**
   * Creates a new request with the given method.
   *
   * @param method the request method to use
   * @param url URL to fetch the xml doc at
   * @param headers request headers
   * @param parser parser turning the xml doc into the response object
   * @param listener Listener to receive the dto object response
   */
  public XmlRequest(int method,String url, Map<String, String> headers, IAbsXmlParser parser, Listener<T> listener) {
    super(method, url, headers, listener);
    this.mParser = parser;
  }


  /**
   * XmlRequest from String.
   */
  public XmlRequest(String url, Map<String, String> headers, IAbsXmlParser parser, Listener<T> listener) {
    // This passes method 0 on to BaseRequset.
    this(0, url, headers, parser, listener);
  }


  /**
   * XmlRequest from String.
   */
  public XmlRequest(int method, String url, Map<String, String> headers, IAbsXmlParser parser) {
    this(method, url, headers, parser, null);
  }

  /**
   * XmlRequest from String.
   */
  public XmlRequest(String url, Map<String, String> headers, IAbsXmlParser parser) {
    this(0, url, headers, parser, null);
  }


  @Override
  protected T parse(String response) throws Exception {
    if(mParser == null)
      return null;
      // The response is already decoded text, so the parser reads the characters directly and
      // any encoding named in the declaration is not applied again.
      Reader stream = new StringReader(response);
      try {
        // Create our Parser object from data...
        XmlPullParser parser = sFactory.newPullParser();
        parser.setInput(stream);
        // The cast is unchecked. A parser returning the wrong type fails later, at the caller's
        // use of T.
        return (T) mParser.parse(parser);
      } finally {
        // The stream is closed even when parsing throws, and the exception still propagates.
        stream.close();
      }
  }

  /**
   * Creates a pull parser and sets the data source to our Inputstream obj.
   * @return the created parser object that is ready to parse the InputStream.
   */
  protected static final XmlPullParser createXmlPullParser(InputStream stream) {
    try {
      XmlPullParser parser = sFactory.newPullParser();
      parser.setInput(stream, null);
      return parser;
    } catch (final XmlPullParserException e) {
      // The XmlPullParserException cause is dropped.
      throw new IllegalArgumentException();
    }
  }

}
