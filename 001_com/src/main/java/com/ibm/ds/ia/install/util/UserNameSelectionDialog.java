/*
 * Modal Swing dialog for choosing a Unix user: a combo box of groups read from the system group
 * file, and a list of the chosen group's members. getInstance creates one shared dialog. Each
 * setVisible(true) reloads the groups and clears the last result, and changing the group refills
 * the list. OK copies the chosen user's name, group, home, gid and uid into fields and sets
 * OkCancel, while Cancel clears them. Because the dialog is modal, setVisible(true) returns only
 * after it hides, and the caller then reads the getters.
 */
package com.ibm.ds.ia.install.util;

import com.ibm.ds.ia.install.util.panel.ui.UnifiedStyleSwingPanel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class UserNameSelectionDialog extends JDialog	 implements ListSelectionListener , ItemListener {
	
	private static UserNameSelectionDialog sigleObj = null;
	
	private JButton butOK = null;
	private JButton butCANC = null;
	private JComboBox groupBox = null;
	private JList userNameField = null;
	private EtcGroupUnix etcGroup = new EtcGroupUnix();
	private DefaultListModel defaultMod = null;
	private String userName = "";
	private String groupName = "";
	private String homeName = "";
	private long gid = 0;
	private long uid = 0;
	private String title = "";
	private boolean OkCancel = false;
	
	/**
	 * The dialog is built on the first call only; the parent and title passed on later calls are
	 * ignored, so every caller sees the first title.
	 */
	public static UserNameSelectionDialog getInstance(JFrame parent, String title, boolean mode) {
		if (null==sigleObj) {
			sigleObj = new UserNameSelectionDialog(parent, title, mode);
		}
		return sigleObj;
	}

	/**
	 * Places c in cell (x, y) with the given weights. The other gbc settings carry over from the
	 * last call, so each caller sets insets, fill, anchor and spans first.
	 */
	private void add(Component c, JComponent jcomp, GridBagConstraints gbc,
			final int x, final int y, final int wx, final int wy) {
		gbc.gridx=x;
		gbc.gridy=y;
		gbc.weightx=wx;
		gbc.weighty=wy;
		jcomp.add(c,gbc);
	}
	
	@SuppressWarnings("unchecked")
    private UserNameSelectionDialog(JFrame parent, String title, boolean mode) {
		super( parent, title, true );

		this.title = title;

		JPanel contentPanel = new UnifiedStyleSwingPanel();
		contentPanel.setLayout(new GridBagLayout());

		final GridBagConstraints gbc = new GridBagConstraints();
		JTextArea instTextTop = new JTextArea();
		instTextTop.setFocusable(false);
		instTextTop.setLineWrap(true);
		instTextTop.setWrapStyleWord(true);
		instTextTop.setText(Messages.getFormatted("DB2.user.select.caption"));
		instTextTop.setEditable(false);
		instTextTop.setBackground(contentPanel.getBackground());
		instTextTop.setForeground(contentPanel.getForeground());
		gbc.insets=new Insets(0,5,0,5);
		gbc.fill=GridBagConstraints.HORIZONTAL;
		gbc.anchor=GridBagConstraints.LINE_START;
		gbc.gridwidth=GridBagConstraints.REMAINDER;
		// Row 0 holds the caption across the full width, rows 1 to 5 hold the group and user
		// label/field pairs, and row 6 holds the blank label, OK and Cancel.
		add(instTextTop, contentPanel, gbc, 0, 0, 0, 2);
		
        final JLabel groupLabel=new JLabel(Messages.getFormatted("DB2.user.select.groupname"));
		gbc.insets=new Insets(0,5,0,0);
		gbc.anchor=GridBagConstraints.LINE_START;
		gbc.gridwidth=1;
		gbc.gridheight=1;
		gbc.fill=GridBagConstraints.NONE;
		add(groupLabel,contentPanel,gbc,0,1,100,2);
		
		groupBox = new JComboBox();
		groupBox.addItemListener(this);
		groupLabel.setLabelFor(groupBox);
		gbc.insets=new Insets(0,20,0,5);
		gbc.gridwidth=GridBagConstraints.REMAINDER;
		gbc.fill=GridBagConstraints.HORIZONTAL;
		gbc.anchor =GridBagConstraints.LINE_END;
		add(groupBox,contentPanel,gbc,1,1,200,2);
		
		final JLabel userNameLabel=new JLabel(Messages.getFormatted("DB2.user.select.username"));
		gbc.insets=new Insets(0,5,0,0);
		gbc.anchor=GridBagConstraints.NORTHWEST;
		gbc.gridheight=4;
		gbc.gridwidth=1;
		add(userNameLabel,contentPanel,gbc,0,2,100,6);
		
		defaultMod = new DefaultListModel();
		userNameField = new JList(defaultMod);
		userNameField.addListSelectionListener(this);
		userNameLabel.setLabelFor(userNameField);
		gbc.insets=new Insets(0,20,0,5);
		gbc.gridwidth=GridBagConstraints.REMAINDER;
		gbc.gridheight=4;
		gbc.fill=GridBagConstraints.BOTH;
		gbc.anchor =GridBagConstraints.LINE_END;
		final JScrollPane scrollPane = new JScrollPane(userNameField);
		scrollPane.setMinimumSize(new Dimension(50, 60));
		scrollPane.setMaximumSize(new Dimension(50, 60));
		add(scrollPane,contentPanel,gbc,1,2,200,6);

		JLabel blankLabel = new JLabel("");
		gbc.insets=new Insets(0,5,0,20);
        gbc.anchor=GridBagConstraints.LINE_START;
		gbc.gridwidth=1;
		gbc.gridheight=1;
		gbc.fill=GridBagConstraints.NONE;
		add(blankLabel,contentPanel,gbc,0,6,100,2);

        butOK=new JButton("      "+Messages.getFormatted("DB2.user.select.ok")+"      ");

		// OK starts disabled; valueChanged enables it once a user is selected.
		butOK.setEnabled(false);
		butOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				UnixUser selected = (UnixUser) userNameField.getSelectedValue();
				// With no selection the click does nothing and the dialog stays open.
				if(null != selected){
					OkCancel = true;
					userName = selected.getName();
					groupName = selected.getGroupName();
					homeName = selected.getHomeDirectory();
					gid= selected.getGid();
					uid = selected.getUid();
					UserNameSelectionDialog.this.setVisible(false);
				}
			}

		});

		gbc.insets=new Insets(0,5,0,20);
		gbc.anchor=GridBagConstraints.EAST;
		gbc.gridwidth=1;
		gbc.fill=GridBagConstraints.NONE;
		add(butOK,contentPanel,gbc,1,6,100,2);
		
        butCANC=new JButton(Messages.getFormatted("DB2.user.select.cancel"));
		butCANC.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Clearing the fields here means a caller that reads the getters after Cancel gets
				// empty names and zero ids.
				OkCancel = false;
				userName = "";
				groupName = "";
				homeName = "";
				gid = 0;
				uid = 0;
				UserNameSelectionDialog.this.setVisible(false);
			}
		});

		gbc.insets=new Insets(0,5,0,20);
		gbc.anchor=GridBagConstraints.EAST;
		gbc.gridwidth=1;
		gbc.fill=GridBagConstraints.NONE;
		add(butCANC,contentPanel,gbc,2,6,100,2);
		setContentPane( contentPanel );
		setSize( 450, 350 );
		// Group data is also loaded when the dialog is built; a failed load is printed and
		// construction goes on.
		etcGroup.reset();
		try {
			etcGroup.load();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
    public void setVisible(boolean b) {
		// Each show resets and reloads etcGroup, rebuilds the combo box from getAllGroups, and
		// clears any result left from the previous show.
		if ( b ) {
			setTitle( title );
			etcGroup.reset();
			try {
				etcGroup.load();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Clearing the combo box fires itemStateChanged with no items, which the item-count
			// check there skips. Adding the first group selects it, so the list fills with that
			// group's members.
			groupBox.removeAllItems();
			defaultMod.removeAllElements();
			userNameField.removeAll();
			Vector groups = this.etcGroup.getAllGroups();
			for(int i = 0; i < groups.size(); i++)
				groupBox.addItem(groups.elementAt(i));
			userName = "";
			groupName = "";
			homeName = "";
			gid = 0;
			uid = 0;
			OkCancel = false;
		}
		// For a modal dialog this call blocks while it is shown, so the fields hold the result
		// when it returns.
		super.setVisible( b );
	}


	
	/**
	 * Disables OK whenever the selection is cleared, as happens when the list is emptied for a new
	 * group.
	 */
	public void valueChanged(ListSelectionEvent e) {
		if(null != userNameField.getSelectedValue())
			butOK.setEnabled(true);
		else 
			butOK.setEnabled(false);
	}



	/**
	 * @return Returns the gid.
	 */
	public long getGid() {
		return gid;
	}
	/**
	 * @param gid The gid to set.
	 */
	public void setGid(long gid) {
		this.gid = gid;
	}
	/**
	 * @return Returns the groupName.
	 */
	public String getGroupName() {
		return groupName;
	}
	/**
	 * @param groupName The groupName to set.
	 */
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	/**
	 * @return Returns the homeName.
	 */
	public String getHomeName() {
		return homeName;
	}
	/**
	 * @param homeName The homeName to set.
	 */
	public void setHomeName(String homeName) {
		this.homeName = homeName;
	}

	/**
	 * @return Returns the uid.
	 */
	public long getUid() {
		return uid;
	}
	/**
	 * @param uid The uid to set.
	 */
	public void setUid(long uid) {
		this.uid = uid;
	}
	/**
	 * @return Returns the userName.
	 */
	public String getUserName() {
		return userName;
	}
	/**
	 * @param userName The userName to set.
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}


	/**
	 * @return Returns the okCancel.
	 */
	public boolean isOkCancel() {
		// True only after OK with a selected user; reset to false on each show and on Cancel.
		return OkCancel;
	}
	/**
	 * @param okCancel The okCancel to set.
	 */
	public void setOkCancel(boolean okCancel) {
		OkCancel = okCancel;
	}



	/**
	 * Runs for both the deselect and select events of a group change and rebuilds the list on
	 * each. The item-count check avoids casting a null selection while the combo box is empty.
	 * Members must be UnixUser objects, as the OK handler casts them back.
	 */
	public void itemStateChanged(ItemEvent e) {
		defaultMod.removeAllElements();
		if(groupBox.getItemCount() > 0){
			Vector ul = ((UnixGroupImpl)groupBox.getSelectedItem()).getUserList();
			for(int i = 0; i < ul.size(); i++)
				defaultMod.addElement((UnixUser)ul.elementAt(i));
		}
		
	}

}
