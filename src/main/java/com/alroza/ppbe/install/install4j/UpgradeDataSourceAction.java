/*
 * Migrates the agent module's logging data source when upgrading over an earlier install.
 * install() runs only when the installer variables record a previous install and the agent module,
 * then finds the registered installation directory. getDataSource parses etc/Agent/preference.xml
 * into a MyMigrateDataSourceProperties whose source and destination carry the same settings.
 * install() then sets the internal path, or asks the user whether to purge external data, and
 * passes the object to MigrateDataSource.execute; getDataSource must run first, because install()
 * edits the fields it fills.
 */
package com.alroza.ppbe.install.install4j;

import com.alroza.ppbe.core.MigrateDataSource;
import com.alroza.ppbe.core.MigrateDataSourceProperties;
import com.install4j.api.ApplicationRegistry;
import com.install4j.api.Util;
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.Context;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.UserCanceledException;

import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Install4j action for upgrading the agent module. It reads the old data source from
 * etc/Agent/preference.xml and hands it to MigrateDataSource. It returns false only when the
 * migration fails.
 */
public class UpgradeDataSourceAction implements InstallAction {

  /**
   * Text values of the type tag in preference.xml; getDataSource compares only against INTERNAL,
   * so any other text is treated as external.
   */
  final String INTERNAL = "internal";
  final String EXTERNAL = "external";

  @Override
  /** UpgradeDataSourceAction:暂时通用于Agent */
  public boolean install(InstallerContext ctx) throws UserCanceledException {
    // The variable is unboxed directly, so it must hold a Boolean before this action runs; false
    // means a fresh install and skips the migration.
    boolean hasInstalled = (boolean) ctx.getVariable("hasInstalled");
    if (!hasInstalled) {
      return true;
    }
    boolean isAgent = (boolean) ctx.getVariable("ppbe.agent.module.name");
    if (!isAgent) {
      return true;
    }
    // The first registered installation with Common.APP_ID gives the base directory, so the array
    // must not be empty.
    ApplicationRegistry.ApplicationInfo[] appInfo =
        ApplicationRegistry.getApplicationInfoById(Common.APP_ID);
    String fs = System.getProperty("file.separator"); // / | \
    String dbDir = appInfo[0].getInstallationDirectory().getAbsolutePath();
    String preVersion = (String) ctx.getVariable("preVersion");
    // Example: an installation at /opt/app with a '/' separator gives
    // /opt/app/etc/Agent/preference.xml.
    String xmlPath =
        dbDir
            + fs
            + "etc"
            + fs
            + "Agent"
            + fs
            + "preference.xml";
    MyMigrateDataSourceProperties oldDsProperties = getDataSource(xmlPath, preVersion);
    // null means the preference file does not exist, so there is nothing to migrate and the step
    // still succeeds.
    if (oldDsProperties == null) {
      return true;
    }
    ctx.getProgressInterface().setDetailMessage("Upgrade Data Source");
    // Internal data lives under the installation directory, so source and destination both point
    // there and the old data is always purged.
    if (oldDsProperties.sourceProperty.type.equals(MigrateDataSourceProperties.DATA_SOURCE_TYPE.INTERNAL)) {
      oldDsProperties.sourceProperty.path = dbDir;
      oldDsProperties.destProperty.path = dbDir;
      oldDsProperties.sourceProperty.purge = true;
    } else if (oldDsProperties.sourceProperty.type.equals(MigrateDataSourceProperties.DATA_SOURCE_TYPE.EXTERNAL)) {
      String msg = "Do you want to drop old logging data after upgrading?";
      int choice =
          Util.showOptionDialog(
              msg, new String[] {"Yes", "No"}, JOptionPane.QUESTION_MESSAGE);
      // Index 0 is the "Yes" button; any other result leaves purge false and keeps the old
      // external data.
      oldDsProperties.sourceProperty.purge = (choice == 0);
    }
    MigrateDataSource migrateTool = new MigrateDataSource();
    try {
      migrateTool.execute(oldDsProperties);
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
    return true;
  }

  /** 获取老版本的数据库配置信息 */
  MyMigrateDataSourceProperties getDataSource(String path, String preVersion) {
    // Returns null only when the file is missing; a parse error, no data_source element, or an
    // external source without a property element all fall through to the internal default at the
    // end.
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    try {
      // These features keep the parser from resolving external entities or loading an external
      // DTD.
      dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
      dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      DocumentBuilder db = dbf.newDocumentBuilder();
      File preferenceXml = new File(path);
      if (!preferenceXml.exists()) {
        return null;
      }
    	Document doc = db.parse(preferenceXml);
      Element root = doc.getDocumentElement();
      // getElementsByTagName searches all descendants in document order; only the first
      // data_source is used.
      NodeList ds = root.getElementsByTagName("data_source");
      if (ds != null && ds.getLength() > 0) {
        Element dsElement = (Element) ds.item(0);
        String dsType = getTagValue(dsElement, "type");
        MyMigrateDataSourceProperties params = new MyMigrateDataSourceProperties();
        if (dsType.equals(INTERNAL)) {
          params.sourceProperty.type = MigrateDataSourceProperties.DATA_SOURCE_TYPE.INTERNAL;
          params.destProperty.type = MigrateDataSourceProperties.DATA_SOURCE_TYPE.INTERNAL;
          return params;
        } else {
          params.sourceProperty.type = MigrateDataSourceProperties.DATA_SOURCE_TYPE.EXTERNAL;
          params.destProperty.type = MigrateDataSourceProperties.DATA_SOURCE_TYPE.EXTERNAL;
          // Only the first property element is read, and its values go to both sides, with url
          // stored as the path.
          NodeList propertyList = dsElement.getElementsByTagName("property");
          if (propertyList != null && propertyList.getLength() > 0) {
            Element property = (Element) propertyList.item(0);
            String username = getTagValue(property, "username");
            String password = getTagValue(property, "password");
            String url = getTagValue(property, "url");
            String driver = getTagValue(property, "driver_class_name");
            params.sourceProperty.username = username;
            params.sourceProperty.password = password;
            params.sourceProperty.path = url;
            params.sourceProperty.driverClass = driver;
            params.destProperty.username = username;
            params.destProperty.password = password;
            params.destProperty.path = url;
            params.destProperty.driverClass = driver;
            return params;
          }
        }
      }
    } catch (ParserConfigurationException e) {
      e.printStackTrace();
    } catch (SAXException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
    // Default result: internal source and destination with no path, which install() then sets to
    // the installation directory.
    MyMigrateDataSourceProperties params = new MyMigrateDataSourceProperties();
    params.sourceProperty.type = MigrateDataSourceProperties.DATA_SOURCE_TYPE.INTERNAL;
    params.destProperty.type = MigrateDataSourceProperties.DATA_SOURCE_TYPE.INTERNAL;
    return params;
  }

  /**
   * Returns the text of the first descendant element with the given name, or null if there is
   * none; e.g. <type>internal</type> yields "internal".
   */
  private String getTagValue(Element e, String name) {
    NodeList elemList = e.getElementsByTagName(name);
    for (int i = 0; i < elemList.getLength(); i++) {
      Node node = elemList.item(i);
      if (node != null && node.getNodeName().equals(name)) {
        return node.getTextContent();
      }
    }
    return null;
  }

  /**
   * Mutable holder handed to MigrateDataSource; its getters return the package-visible fields that
   * getDataSource and install() set directly, and purge is only ever set on the source side.
   */
  class MyMigrateDataSourceProperties implements MigrateDataSourceProperties {
    MyProperty sourceProperty = new MyProperty();
    MyProperty destProperty = new MyProperty();

    public MyMigrateDataSourceProperties() {}

    @Override
    public MigrateDataSourceProperties.Property dstProperty() {
      return destProperty;
    }

    @Override
    public MigrateDataSourceProperties.Property srcProperty() {
      return sourceProperty;
    }

    class MyProperty implements MigrateDataSourceProperties.Property {
      boolean purge;
      String username, password, path, driverClass;
      DATA_SOURCE_TYPE type;

      @Override
      public String driverClass() {
        return driverClass;
      }

      @Override
      public DATA_SOURCE_TYPE dsType() {
        return type;
      }

      @Override
      public String password() {
        return password;
      }

      @Override
      public String path() {
        return path;
      }

      @Override
      public boolean purge() {
        return purge;
      }

      @Override
      public String username() {
        return username;
      }
    }
  }

  /**
   * Nothing is undone if the installer later rolls back.
   */
  @Override
  public boolean isRollbackSupported() {
    return false;
  }

  @Override
  public void rollback(InstallerContext ctx) {
  }

  @Override
  public void init(Context ctx) {
  }
}
