@echo off
rem Starts ZenviTia from the build in target\ (mvn package makes target\jterm.jar and target\lib).
set ZENVITIA_HOME=%~dp0target
java -Dzenvitia.home="%ZENVITIA_HOME%" -cp "%ZENVITIA_HOME%\jterm.jar;%ZENVITIA_HOME%\lib\*" zenvitia.ZenviTia %*
