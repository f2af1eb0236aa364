/*
 * Builds a small launcher window that offers three tools, Conversion, Simulator and Model
 * Checking, both as File menu entries and as a row of buttons at the top. The constructor only
 * builds and sizes the frame at 350 by 200 pixels, centered on screen through
 * setLocationRelativeTo(null). Closing the frame ends the whole program. The constructor does not
 * show the frame, so the caller must call setVisible(true).
 */
package psystem.application;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

public class Launcher extends JFrame{
	
	private JButton conversionbt;
	private JButton simulatorbt;
	private JButton modelCheckingbt;
	
	public Launcher()
	{
		super("Launcher");
		
		JMenuBar menubar = new JMenuBar();
		
		JMenu fileMenu = new JMenu("File");
		
		fileMenu.setMnemonic('F');
		
		JMenu helpMenu = new JMenu("Help");
		helpMenu.setMnemonic('H');
		
		JMenuItem fmi1 = new JMenuItem("Convert");
		JMenuItem fmi2 = new JMenuItem("Simulator");
		JMenuItem fmi3 = new JMenuItem("Model Checking");
		JMenuItem fmi4 = new JMenuItem("Exit");
		JMenuItem hmi1 = new JMenuItem("About");
		
		fileMenu.add(fmi1);
		fileMenu.add(fmi2);
		fileMenu.add(fmi3);
		fileMenu.addSeparator();
		fileMenu.add(fmi4);
		
		helpMenu.add(hmi1);
		
		menubar.add(fileMenu);
		menubar.add(helpMenu);
		
		JPanel buttonPanel = new JPanel(new FlowLayout());
		
		conversionbt = new JButton("Conversion");
		simulatorbt = new JButton("Simulator");
		modelCheckingbt = new JButton("Model Checking");
		
		buttonPanel.add(conversionbt);
		buttonPanel.add(simulatorbt);
		buttonPanel.add(modelCheckingbt);
		
		getContentPane().add(buttonPanel, BorderLayout.NORTH);
		setJMenuBar(menubar);
		setSize(350,200);
		setLocationRelativeTo(null);
		setDefaultCloseOperation(EXIT_ON_CLOSE);
	}
}
